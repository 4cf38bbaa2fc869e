/*
 * Result of confirming a group-buy order: the payment source and the amount to pay.
 */
package com.melvevo.employee.comm.bean;

public class GroupbuyOrderComfirmBean {

    public PaySourceBean paySource;
    public String pay_money;

}
