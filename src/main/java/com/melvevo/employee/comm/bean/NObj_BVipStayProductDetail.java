/*
 * One take-out entry for a deposited product: the quantity, the date and the employee. take_num is
 * a BigDecimal, so amounts stay exact.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户寄存中的寄存商品列表数据结构
 *
 */
public class NObj_BVipStayProductDetail implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**收取数量*/
	public BigDecimal take_num;

	/**收取日期*/
	public Date order_time;

	/**员工姓名*/
	public String emp_name;
	public String lonin_name;

}
