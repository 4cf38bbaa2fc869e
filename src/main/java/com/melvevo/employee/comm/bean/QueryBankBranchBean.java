/*
 * Filters a bank branch lookup by bank, province, city and search text.
 */
package com.melvevo.employee.comm.bean;

public class QueryBankBranchBean {
    public String bankcode;
    public String bank_province_code;
    public String bank_city_code;
    public String queryVal;
}
