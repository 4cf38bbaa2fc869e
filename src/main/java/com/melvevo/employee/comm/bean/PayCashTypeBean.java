/*
 * Carries a cash switch type and a user type as plain integer codes.
 */
package com.melvevo.employee.comm.bean;

public class PayCashTypeBean {
    public int cashSwitchType;
    public int userType;
}
