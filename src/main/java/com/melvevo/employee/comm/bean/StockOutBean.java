package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class StockOutBean {
    public int account_type;     // 用户角色 20：POS用户 23：老板
    public int isOnline;  // online 0:门店用户 1：云服务 2：美团用户 17：点评用户
    public String store_name = ""; //门店名称
    public String sup_name = ""; //供应商名称
    public String sup_tel = ""; //供应商电话
    public int srl_id; //出库单id
    public String amount = ""; //成交总价（进货单总金额）
    public String srl = ""; //出货单编号
    public int sid;    //sid门店ID
    /**
     * -1 marks a status that has not been set, separate from 0 and 1.
     */
    public int status = -1; //出库单状态 0 出库中 1 出库完成
    public String add_date = "";
    public int sup_id;    //供应商ID
    public int total;
    /**
     * Starts as an empty list so a missing detail list is never null.
     */
    public ArrayList<StockOutProBean> productDetails = new ArrayList<>();
}
