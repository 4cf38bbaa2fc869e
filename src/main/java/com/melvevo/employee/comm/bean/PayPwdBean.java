/*
 * Carries a payment password change request: password, SMS code, phone and SMS type, tagged with a
 * user type.
 */
package com.melvevo.employee.comm.bean;

public class PayPwdBean {

    /**
     * 14 除去超限用户，其他有用户类型的
     * <p/>
     * 33 微商城、周边商家有用户类型
     */
    public int userType;

    public String payPassword;
    public String verCode;
    public String phone;
    public String smsType;
}
