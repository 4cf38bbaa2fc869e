/*
 * Holds just a check_id, an int that defaults to 0.
 */
package com.melvevo.employee.comm.bean;

public class Obj_ProductCheckDetail {
    public int check_id;
}
