/*
 * One product model within a group-buy activity, with prices, limits and counts kept as strings.
 * buy_num holds how many the user chose, and GroupbuyBean.getUnEmptyProModelLst uses it to keep
 * only the chosen products.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class GroupbuyProductBean implements Serializable {

    public int id;
    public int activity_id;
    public int apid;
    public int express_type;
    public String express_money;
    public int buy_num;


    public String pic_url = "";
    public String pic_domain = "";
    public String model = "";
    public String specifications = "";
    public String max_buy_num = "";
    public String sale_price = "";
    public String group_price = "";
    public String original_price = "";
    public String sale_num = "";
    public String single_unit = "";
    public String complete_unit = "";
    public String min_buy_num = "";
    public String total_amount = "";
    public String remark = "";
    public String surplus_num = "";

    /**
     * Returns the int id boxed as an Integer.
     */
    public Integer getId() {
        return id;
    }
}
