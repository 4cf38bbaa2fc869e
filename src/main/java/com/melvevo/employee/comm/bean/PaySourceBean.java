/*
 * Describes a payment's source order and its paying and receiving parties, like
 * PayDetailSourceBean but adding request_id and lacking the industry field. No field has an
 * initializer, so strings stay null and ints 0 until set.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class PaySourceBean implements Serializable {
    /**
     * 来源订单id
     */
    public int orderId;
    /**
     * 原订单类型
     */
    public int orderType;

    /**
     * 产品名称（标题）
     */
    public String orderTitle;

    /**
     * 原单的发单方(支出)的uid
     * */
    public int sourceUserId ;
    /**
     * 原单的发单方(支出)用户类型
     */
    public int sourceUserType ;
    /**
     * 原单发单方(支出)
     */
    public String sourceUserName;

    /**
     * 原单的接单方(收入)的uid
     * */
    public int attendUserId ;
    /**
     * 原单的接单方(收入)用户类型
     */
    public int attendUserType ;
    /**
     * 原单接单方(收入)
     */
    public String attendUserName;

    /**
     * 订单id拼接
     */
    public String request_id;
}
