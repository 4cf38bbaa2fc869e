/*
 * Online payment settings for an account, with separate WeChat and Alipay status flags that
 * default to 0.
 */
package com.melvevo.employee.comm.bean.pay;

public class NObj_OnlinePayParam {
	public int acct_id = 0;//账号申请
	public int uid=0;//账号信息
	public int Status_Weixin=0;//微信支付状态(申请为空时，默认0在线商家；1离线商家)
	public int Status_Alipay=0;//支付宝支付状态（申请为空时，默认0在线商家；1离线商家）
	public String Note = "";
}
