/*
 * Product row with id, name, code, stock_qty, stay_qty, the last check time and check_name, all as
 * strings.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_ProductLostCheckSrl implements Serializable {
	static final long serialVersionUID = 1L;

	public int product_id;
	public String product_name;
	public String product_code;
	public String stay_qty;
	public String stock_qty;
	public String check_last_time;
	public String check_name;
}
