/*
 * Holds one product's warning figures for a store: stock quantity and money, sales count, days and
 * rate, and warning counts.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_StockOrSaleWarning implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 货品ID **/
	public int id;
	/** 流水号 **/
	public String product_code;
	/**产品名称 **/
	public String product_name;
    /**库存量 **/
    public String stock_qty;
    /**库存金额 **/
    public String stock_money;
    /**销量 **/
    public String sale_num;
    /**
     * product_item_num, warningCount and zero_stock_num are ints that default to 0, while the text
     * figures stay null until set.
     */
    public int product_item_num;
    /**销售天数 **/
    public String sale_days;
    /**周转率 **/
    public String sale_rate;
    public String sum_stock_money;
    /**预警数量 **/
    public int warningCount;
    public int uid;

    public int sid;
    public String store_name;
    
	public int product_id;
	
	public int zero_stock_num;//滞销

	
}
