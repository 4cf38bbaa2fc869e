/*
 * Gathers what a cash-out view needs: the registration details, the cash-out fee as three string
 * parts and the account balances.
 */
package com.melvevo.employee.comm.bean;

public class CashInfoBean {

	
	/**
	 * 易宝认证信息
	 */
	public AccountAuthBean bYeepayRegistInfo;
	
	/**
	 * 第三方提现费用
	 */
	public String thridCashFee;
	/**
	 * 代记方提现费用
	 */
	public String djBearCashFee;
	/**
	 * 用户自己提现费用
	 */
	public String userBearCashFee;
	
	
	
	/**=========================账户右侧信息========================**/
	public AccountBean bAccountInfo;
	
}
