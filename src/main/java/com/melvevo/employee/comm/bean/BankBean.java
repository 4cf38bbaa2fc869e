/*
 * Describes one bank: its code, name and logo location, plus four int flags for debit pay, credit
 * pay, private cash-out and public cash-out.
 */
package com.melvevo.employee.comm.bean;

public class BankBean {
	public int id;

	public String bank_code;

	public String bank_name;

	public String logo_url;

	public String logo_domain;

	public int pay_debit;

	public int pay_credit;

	public int cash_private;

	public int cash_public;
}
