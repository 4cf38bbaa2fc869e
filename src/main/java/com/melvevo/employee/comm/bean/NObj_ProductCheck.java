/*
 * Stock check line for one product in one store. NObj_ProductApp.toProductCheck fills sid, name,
 * code, product_id, stock_qty, stay_qty and last_ck_time, and the quantities are text.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductCheck implements Serializable {
	private static final long serialVersionUID = 1L;

	public int sid;
	public String product_code = "";
	public int checkType = 0;
	public int product_id;
	public String stock_qty;
	public String stay_qty;
	public String chek_qty;
	public int status;
	public String last_ck_time = "";
	public String check_name = "";
	public int check_id;
	public String product_name = "";
	public int store_stock_id;
	public String orig_stay_qty;
	public String orig_stock_qty;
}
