/*
 * Carries a withdrawal request: user type, amount as a string and payment password.
 */
package com.melvevo.employee.comm.bean;

public class ReqCashBean {

    public int userType;

    /**
     * 提现金额
     */
    public String amount;

    public String payPassword;
}
