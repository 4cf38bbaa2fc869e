/*
 * Flat product row carrying store, category, code, name, stock and prices; numbers are kept as
 * strings.
 */
package com.melvevo.employee.comm.bean;

public class NObj_ProductFast {

	public Integer sid = 0;	
	public Integer cid = 0;
	public String product_code = "";
	public String product_name = "";
	public String stock_qty = "0.0";
	public String cls_name = "";
	public String sale_price = "0.0";
	public String buying_price = "0.0";
}
