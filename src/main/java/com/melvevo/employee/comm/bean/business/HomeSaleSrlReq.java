/*
 * Request with a begin and end date held as strings and a sid; the dates default to empty strings
 * and sid to zero.
 */
package com.melvevo.employee.comm.bean.business;

public class HomeSaleSrlReq {

    public String queryBeginDate = "";

    public String queryEndDate = "";

    public int sid = 0;
}
