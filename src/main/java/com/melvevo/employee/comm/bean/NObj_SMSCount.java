/*
 * Serializable holder for a single SMS count, smsNum, which defaults to 0.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_SMSCount implements Serializable {
    private static final long serialVersionUID = 1L;
    public int smsNum;
}
