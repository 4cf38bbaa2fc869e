/*
 * Home page summary: counts of products at a stock warning and of slow-selling products, plus day,
 * week and month sales totals as doubles.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_HomePage implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**库存警戒产品*/
	public Integer stock_warn_p_count=0;
	/**滞销产品*/
	public Integer sale_warn_p_count=0;
	//本周总销售额
	public double previousWeekTotal;
	//本月总销售额
	public double previousMonthTotal;
	//本日总销售额
	public double previousDayTotal;


}
