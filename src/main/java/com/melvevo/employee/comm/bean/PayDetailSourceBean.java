/*
 * Describes the order a payment comes from: its id, type and title, the paying and receiving
 * parties' ids, user types and names, and the paying side's industry id. Every field has an
 * initializer, so ints start at 0 and strings are empty, never null, after construction.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class PayDetailSourceBean implements Serializable {
    /**
     * 来源订单id
     */
    public int orderId = 0;
    /**
     * 原订单类型
     */
    public int orderType = 0;
    /**
     * 产品名称（标题）
     */
    public String orderTitle = "";

    /**
     * 原单的发单方(支出)的uid
     * */
    public int sourceUserId = 0;
    /**
     * 原单的发单方(支出)用户类型
     */
    public int sourceUserType = 0;
    /**
     * 原单发单方(支出)
     */
    public String sourceUserName = "";

    /**
     * 原单的接单方(收入)的uid
     * */
    public int attendUserId = 0;
    /**
     * 原单的接单方(收入)用户类型
     */
    public int attendUserType = 0;
    /**
     * 原单接单方(收入)
     */
    public String attendUserName = "";
    /**
     * 原单的发单方系统行业类型
     * */
    public int fee_industry_id = 0;
}
