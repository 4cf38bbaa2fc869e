/*
 * Carries only the id of the supplier a request acts on.
 */
package com.melvevo.employee.comm.bean;

public class Obj_DelSupplier {
    public int id;//供应商id

}
