/*
 * Holds one account transaction: the user, the amount, pay status, source, card and fee split.
 * Money values are decimal strings that default to "0". It is the row type of
 * AccountDetailPageBean.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class AccountDetailBean implements Serializable {

	public int id = 0;
	public int user_id = 0;
	public int user_type = 0;
	public String amount = "0";
	public int pay_status = 0;
	public String pay_msg = "";
	
	public int source_type = 0;
	public int source_id = 0;
	public String source_data;
	public PayDetailSourceBean pay_source;
	/**
	 * 交易流水号
	 */
	public String request_id = "";
	
	/**
	 * 易宝订单流水号
	 */
	public String externalid = "";
	public String create_date = "";
	public String complete_date = "";
	
	public int status = 0;
	public int pay_card_type = 0; // 0 借记卡 1信用卡
	public String cardno = "";
	public String bankcode = "";
	public String account_amount = "0";
	public String card_amount = "0";
	public String third_fee = "0";
	public String dj_fee = "0";
	/**
	 * Unlike the other money fields, this one starts as an empty string, so code that parses it
	 * must allow empty input.
	 */
	public String actual_fee = "";

	public String thrid_cash_fee ="0" ;
	public String dj_bear_cash_fee ="0" ;//代记方承受代付手续费
	public String user_bear_cash_fee = "0";//用户承受代付手续费
	
	public String transfer_request_id = "";
	
}
