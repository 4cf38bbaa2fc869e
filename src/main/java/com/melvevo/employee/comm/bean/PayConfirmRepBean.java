/*
 * Holds a payment confirmation reply: the two order ids and a payment URL.
 */
package com.melvevo.employee.comm.bean;

public class PayConfirmRepBean {
    public String externalid;
    public String requestid;
    public String payurl;
}
