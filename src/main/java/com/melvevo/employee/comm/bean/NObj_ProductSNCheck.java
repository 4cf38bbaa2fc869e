/*
 * Pairs a product id, default 0, with one serial number string.
 */
package com.melvevo.employee.comm.bean;

public class NObj_ProductSNCheck {
    public int product_id=0;
    public String serial_number;


}
