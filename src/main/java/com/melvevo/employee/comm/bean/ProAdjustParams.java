/*
 * Carries the source store, target store, product id and quantity of a stock transfer.
 */
package com.melvevo.employee.comm.bean;

public class ProAdjustParams {
	public int from_sid;  //门店ID
	public int to_sid;
	public int pid;
	public String stock_qty;
}
