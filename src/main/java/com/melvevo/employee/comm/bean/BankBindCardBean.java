/*
 * Holds a bank card bound to a user, keyed by user_id and user_type, with the card number, holder
 * identity, phone, expiry date and CVV2 as strings.
 */
package com.melvevo.employee.comm.bean;

public class BankBindCardBean {

	public int id;
	public int user_id;
	public int user_type;
	
	public String bindid;
	public String userno;
	public String cardname;
	public String bankcode;
	public String bankname;
	public String cardtype;
	public String idcard;
	public String mobilephone;
	public String bankcardnum;
	public String expiredate;
	public String cvv2;
	
}
