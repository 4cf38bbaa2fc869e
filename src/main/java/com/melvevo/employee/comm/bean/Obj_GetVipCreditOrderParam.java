/*
 * Paged query for a member's orders by status, date range, member and store; it starts at page 1
 * with page size 20 and needPage 1.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class Obj_GetVipCreditOrderParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer pageNo = 1;
    public Integer pageSize = 20;
    public int needPage = 1;

    public int status = 0;// 状态：查询条件0全部1待付款单2已交款的订单
    public String queryBeginDate = "";
    public String queryEndDate = "";
    public int vip_id = 0;
    public int sid = 0;
}
