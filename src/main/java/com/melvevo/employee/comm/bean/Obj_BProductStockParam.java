/*
 * Paged query parameters for stock orders: status, source, date range, supplier, store, product,
 * order id and account type; product_id, stockId and accountType start at 0, the dates at null.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

/**
 * 这个用来 存放线上线下采购以及采购退货通用的参数
 */
public class Obj_BProductStockParam extends CommPageParams {

    public int status;            //默认传1(需要校验:0待发货、1已付款)
    public int orderFrom;      //默认传1（1线下、2网购）
    public String queryBeginDate;   //默认传今天
    public String queryEndDate;     //默认当前日期之后7天
    public int supId;     //传当前供货商的ID
    public int sid;

    public int product_id=0;//为0查询所有

    public int stockId=0;

    public int accountType =0;//0.采购单 1.退货单
}
