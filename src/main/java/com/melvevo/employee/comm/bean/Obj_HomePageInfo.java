package com.melvevo.employee.comm.bean;

public class Obj_HomePageInfo {
    /**
     * 0 means all stores.
     */
    public int sid;// 门店ID 查询全部传0
}
