/*
 * Holds one customer record as public serializable fields, each starting at an empty string or
 * zero so a fresh instance has no null text, with region kept as both names and numeric codes.
 */
package com.melvevo.employee.comm.bean.ws;

import java.io.Serializable;

public class NObj_Customer implements Serializable {
    public int id = 0;
    public String company_name = "";
    public String contact_phone = "";
    public String contact_name = "";
    public String contact_addr = "";
    public String email = "";
    public String remark = "";
    public String province_name = "";
    public int province_code = 0;
    public String city_name = "";
    public int city_code = 0;
    public String area_name = "";
    public int area_code = 0;
    public int uid = 0;
    public int w_price_level = 1; //批发会员价级别
}
