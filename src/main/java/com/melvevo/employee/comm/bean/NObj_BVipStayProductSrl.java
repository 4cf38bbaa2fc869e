package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户寄存中的寄存商品详情数据结构
 *
 */
public class NObj_BVipStayProductSrl implements Serializable {


	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**商品标识*/
	public Integer id;
	/**客户名称*/
	public String vip_name;
	/**客户编号*/
	public String vip_code;
	/**寄存门店*/
	public String store_name;
	/**寄存总数*/
	public BigDecimal total_num;
	/**收取总数*/
	public BigDecimal take_num;
	/**剩余数量*/
	public BigDecimal surplus_num;
	/**寄存日期*/
	public Date order_time;
	/**状态*/
	public Integer status;

}
