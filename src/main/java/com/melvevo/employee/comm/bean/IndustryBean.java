/*
 * One business industry: its id and its name.
 */
package com.melvevo.employee.comm.bean;

/**
 * 供货链商户经营行业
 *
 */
public class IndustryBean {
    public int id;
    public String industry_name;
}
