package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class Obj_BVipCardParam implements Serializable {

    /**
     * pageNo has no default and may be null. pageSize defaults to 20.
     */
    public Integer pageNo;// 页编号
    public Integer pageSize = 20;// 页大小
    public int needPage = 1;

    public Integer sid = 0;// 门店ID
    public Integer vip_id = 0;// 客户ID
    /**
     * Defaults to 0, which matches none of the listed types 1 to 10.
     */
    public Integer opt_type = 0;// 1开卡 2充值 3刷卡 4补次(副卡) 5补次(主卡) 6扣次金额 7退次 8退现金充值 9赠送金额 10赠送次数

    public String queryBeginDate = "";// 日期
    public String queryEndDate = "";// 日期
}
