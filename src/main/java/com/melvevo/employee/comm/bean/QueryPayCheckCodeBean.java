/*
 * Requests a payment SMS code by user type and request id.
 */
package com.melvevo.employee.comm.bean;

public class QueryPayCheckCodeBean {
    /**
     * 23 企业用户
     */
    public int user_type;

    public String requestid;
}
