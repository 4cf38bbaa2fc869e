/*
 * Query filters for online payment orders: a yyyy-MM-dd date range, trade number, uid and status.
 */
package com.melvevo.employee.comm.bean.pay;

public class NObj_ParamQueryOrder {
	public String queryBeginDate = "";//订单开始时间，格式：yyyy-MM-dd
	public String queryEndDate = "";//订单结束  时间，格式：yyyy-MM-dd
	public String trade_no = "";//临时订单号
	public int uid = 0;
	public int status=2;//0：支付失败；1：支付成功；2：未支付;默认不传递，给值则查询支付成功和失败的
}
