/*
 * Represents one stock transfer between two stores, with the product, the moved and prior
 * quantities as strings, the creating employee and a status.
 */
package com.melvevo.employee.comm.bean;

public class ProductAdjustBean {
    public int id;
    public int from_sid;
    /**
     * 门店名称
     */
    public String from_store_name;

    public int to_sid;
    /**
     * 门店名称
     */
    public String to_store_name;
    public int pid;
    /**
     * 产品名称
     */
    public String product_name;
    /**
     * 产品编码
     */
    public String product_code;
    /**
     * 调货数量
     */
    public String stock_qty;
    /**
     * 调货之前的库存数量
     */
    public String before_stock_qty;
    /**
     * 记录添加时间
     */
    public String create_date;

    public int eid;
    public String transfer_name;
    /**
     * 状态 0待接受 1已拒绝 2已接受
     */
    public int status;

    {
        // The instance initializer runs with every constructor, so strings start empty rather than
        // null and both quantities start as "0"; the int assignments only repeat Java's defaults.
        id = 0;
        from_sid = 0;
        from_store_name = "";
        to_sid = 0;
        to_store_name = "";
        pid = 0;
        product_name = "";
        product_code = "";
        stock_qty = "0";
        before_stock_qty = "0";
        create_date = "";
        eid = 0;
        transfer_name = "";
        status = 0;
    }
}
