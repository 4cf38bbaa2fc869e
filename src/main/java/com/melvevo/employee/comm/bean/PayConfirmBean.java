/*
 * Gathers what a payment confirmation carries: the bound card, the source order, the order amount
 * and its wallet and card parts as strings, and the password or SMS code with order ids. It is
 * Serializable, so the nested card and source beans must also be serializable when set.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class PayConfirmBean implements Serializable {
    public BankBindCardBean objBYeepayBindBankCard;
    public PaySourceBean payDetailSourceData;
    public int sourceType;
    public int payWayType;
    public String bankname;
    public String bankcode;
    /**
     * 订单金额
     */
    public String totalAmount;
    /**
     * 钱包金额
     */
    public String accountAmount;
    /**
     * 银行卡金额
     */
    public String cardAmount;
    /**
     * 用户类型
     */
    public int user_type;
    /**
     * 支付密码
     */
    public String payPassword;
    /**
     * 短信验证码
     */
    public String smscode;
    /**
     * 外部订单号
     */
    public String externalid;
    public String requestid;

}
