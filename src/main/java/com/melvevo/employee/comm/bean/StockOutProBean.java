package com.melvevo.employee.comm.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens.
 */
public class StockOutProBean implements Serializable {
    public int id;
    public int srl_id; //出库单id
    public int qty; //数量
    public int pid; //产品ID
    public int uid; //用户ID
    public int sid;    //sid门店ID
    public String product_name = ""; //产品名称（出货商品的名称）
    public int sup_id;    //供应商ID
    public String price = ""; //商品单价
    public String add_date = "";
    public String total_price = ""; //商品总价
    public String product_code = ""; // 产品编码
    public String stock_qty = ""; // 进货之后库存数量
    public String stay_qty = ""; //进货之前库存数量
}
