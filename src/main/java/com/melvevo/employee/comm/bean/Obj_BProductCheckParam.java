/*
 * Query parameters of store and product id, both Integer and null until set.
 */
package com.melvevo.employee.comm.bean;

public class Obj_BProductCheckParam {

    public Integer sid;
    public Integer product_id;

}
