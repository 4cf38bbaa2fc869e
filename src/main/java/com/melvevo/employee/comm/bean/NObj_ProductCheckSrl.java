/*
 * Summary row of one stock check, with ids, serial, time, store, checker, item count and the book,
 * real and stay sums, kept as strings.
 */
package com.melvevo.employee.comm.bean;

public class NObj_ProductCheckSrl {
	public int check_id;
	public int sid;
	public String srl = "";
	public String ck_time = "";
	public String store_name = "";
	public String check_name = "";
	public String break_money = "0";
	public int pankui;
	public int panying;
	public int item_num = 0;
	public String book_sum = "0";
	public String real_sum = "0";
	public String stay_sum = "0";
	public String order_from = "";

}
