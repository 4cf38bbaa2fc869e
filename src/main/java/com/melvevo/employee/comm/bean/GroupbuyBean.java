/*
 * Describes one group-buy activity: its name, timing, buy limits, contact and delivery data,
 * review status and prices, mostly as strings that default to empty. Its products are held in
 * ProModelLst. getUnEmptyProModelLst filters that list down to the products with a positive
 * buy_num.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupbuyBean implements Serializable {

    public int id;
    public int join_id;
    public String activity_name = "";
    public int activity_type;
    public String activity_domain = "";
    public String activity_url = "";
    /**
     * The smallest buying step starts at 1, so a new object never divides or steps by zero.
     */
    public int min_buy_unit = 1;
    public String min_buy_num = "";
    public String max_buy_num = "";
    public String max_group_num = "";
    public String group_num = "";
    public String begin_time = "";
    public String end_time = "";
    public String contact = "";
    public String phone = "";
    public int delivery_type = 1;
    public String address = "";
    public int express_type = 2;
    public String express_money = "0.0";
    public String remark = "";
    public int status;
    public String schedule_status_str = "";
    public int schedule_status;
    public int checks_status;
    public String checks_remark = "";
    public String add_date = "";
    public String release_date = "";

    public String product_name = "";
    /**
     * Stays -1 until an industry is set.
     */
    public int industry_id = -1;
    public String industry_name = "";
    public String single_unit = "";
    public String complete_unit = "";
    /**
     * 开团数量
     */
    public String act_num = "";
    /**
     * 开团总价
     */
    public String act_total_amount = "";
    public int act_count;
    public int act_no_take;
    public int is_saleout;
    public String jet_lag = "";
    public String activity_price = "";

    public String sup_name = "";
    public String max_group_price = "";
    public String min_group_price = "";
    public int act_class = 0;
    public String product_brand = "";
    public int is_buy = 0;
    public String package_price = "";
    /**
     * Has no default and may be null. getUnEmptyProModelLst guards against that case.
     */
    public ArrayList<GroupbuyProductBean> ProModelLst;

    /**
     * 返回购买数量大于0的商品
     */
    public ArrayList<GroupbuyProductBean> getUnEmptyProModelLst() {
        ArrayList<GroupbuyProductBean> list = new ArrayList<GroupbuyProductBean>();
        // The null check sits in the loop condition, so a null ProModelLst gives an empty list
        // rather than an exception.
        for (int i = 0; ProModelLst != null && i < ProModelLst.size(); i++) {
            // Only rows with buy_num above zero are kept. For example, buy_num values 0, 3 and 0
            // give a one-item list. The same objects are added rather than copies, so edits to
            // them show in both lists.
            if (ProModelLst.get(i).buy_num > 0) {
                list.add(ProModelLst.get(i));
            }
        }
        return list;
    }

}
