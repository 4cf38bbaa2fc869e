/*
 * Carries only the user type for a cash query.
 */
package com.melvevo.employee.comm.bean;

public class QueryCashBean {

    /**
     * 23：企业用户 14： 除开过滤商户控制之后的其余用户类型
     */
    public int userType;
}
