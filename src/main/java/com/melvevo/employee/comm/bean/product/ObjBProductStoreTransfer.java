package com.melvevo.employee.comm.bean.product;

import java.io.Serializable;

/**
 * One product line in a store transfer; quantities are decimal strings.
 */
public class ObjBProductStoreTransfer implements Serializable {

    public int id = 0;
    public String srl = "";//调拨单号
    public int from_sid = 0;//调出门店id
    public String from_store_name = "";//调出门店名称
    public int to_sid = 0;//调入门店ID
    public String to_store_name = "";//调入门店名称
    public int pid = 0;//商品ID
    public String product_name = "";//商品名称
    public String product_code = "";//商品编号
    public String stock_qty = "0";//调出库存
    public String diff_qty = "0";//调拨数量
    public String stock_qty_real = "0.000";//实调库存
    public String real_qty = "0.000";//实收数量
    public String create_date = "";//调拨日期
    public int eid = 0;//操作人ID
    public String transfer_name = "";//调拨人
    public String remark = "";//备注
    public int status = 0;//调拨单状态  0-待收货；1：已收货
    public String before_stock_qty_to = "0";//调入前库存
    public String before_stock_qty_from = "0";//调出前库存

    /**
     * Local selection flag only; it is not part of the server data.
     */
    public boolean local_is_check = false;//本地标识：是否被选中

    @Override
    public String toString() {
        return product_name;
    }
}
