/*
 * One product line of an online order, tied to its order by srl_id. Prices and quantities are
 * strings. Payable and real money default to "0", while sale_price and sale_num have no default
 * and start null.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_OnlineOrderDetail implements Serializable {


	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**明细标识*/
	public int id = 0;
	/**线上订单标识*/
	public int srl_id = 0;
	/**查询模式下:门店物理删除后，商品显示为“已删除”*/
	public int product_id = 0;
	/**查询模式下:门店物理删除后，商品显示为“已删除”*/
	public String product_name = "";
	/**条形码*/
	public String product_code="";
	/**商品的单价*/
	public String sale_price;
	/**商品销售数量*/
	public String sale_num;
	/**应付金额*/
	public String payable_money ="0";
	/**实付金额*/
	public String real_money = "0";
	/**备注*/
	public String remark = "";
}
