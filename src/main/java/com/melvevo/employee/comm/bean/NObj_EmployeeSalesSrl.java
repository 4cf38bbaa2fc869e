/*
 * One sales line for an employee: product, price, quantity and status. The sale sum, real money
 * sum, percentage and commission sum are decimal strings that default to "0.0".
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_EmployeeSalesSrl implements Serializable {

	private static final long serialVersionUID = 1L;

	public String order_time;

	public String product_name;
	public int status;
	public String sale_price;
	public int sku_num = 0;
	public String sale_num;

	public String sale_sum = "0.0";
	public String real_money_sum = "0.0";
	public String real_money;
	public String percentage = "0.0";
	public String commission_money_sum = "0.0";
	
}
