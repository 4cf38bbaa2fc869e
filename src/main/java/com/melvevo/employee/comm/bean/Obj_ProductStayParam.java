package com.melvevo.employee.comm.bean;

/**
 * The filters are Integers, so each one may be null.
 */
public class Obj_ProductStayParam {
    public int pageNo = 1;// 页编号
    public int pageSize = 20;// 页大小
    public int needPage = 1;
    public Integer sid;// 商店id
    public Integer vipId;// vip会员
    public Integer stayId;
    public Integer productId;// 货品ID
    public Integer status;// 0未完结 1已完结
    public String querText;
}
