/*
 * Display row for one check result, giving store, product, time, book_qty, real_qty, stay_qty and
 * the difference figures, held as strings that default to "0.0" or empty.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductCheckDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String store_name = "";
	public String product_name = "";
	public String product_code = "";
	public String order_time = "";
	public String book_qty = "0.0";
	public String real_qty = "0.0";
	public String stay_qty = "0.0";
	public String diff_num = "0.0";
	public String diff_money = "0.0";
	
	public String orderFromName = "";

}
