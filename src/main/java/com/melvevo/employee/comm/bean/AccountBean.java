package com.melvevo.employee.comm.bean;

/**
 * Account balance snapshot; money fields are strings as sent, so parse them before doing
 * arithmetic.
 */
public class AccountBean {

	public int id;
	public int user_id;
	public int user_type;
	public String paypassword;
	
	public String available_money;//可用金额
	public String balance_money;//账户余额
	public String frozen_money;//冻结金额
	
	public String total_income;//总充值金额
	public String total_pay;//总提现金额
	
	/**
	 * 0 allows withdrawal, 1 forbids it.
	 */
	public int cash_type;// 0可以提现 1禁止提现
}
