/*
 * Holds five money amounts as strings, so any arithmetic on them needs parsing first.
 */
package com.melvevo.employee.comm.bean.business;

public class CreditCardMoney {

    public String total_money;

    public String real_money;

    public String balance_money;

    public String give_money;

    public String used_money;
}
