/*
 * Asks for cities using a bank province code only.
 */
package com.melvevo.employee.comm.bean;

public class QueryCityBean {
    /**
     * 省编码
     */
    public String bank_province_code;
}
