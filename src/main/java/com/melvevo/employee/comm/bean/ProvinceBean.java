/*
 * Holds a province's and a city's code and name in one row.
 */
package com.melvevo.employee.comm.bean;

public class ProvinceBean {

    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
}
