package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

/**
 * 
 * 首页拼团列表接口参数
 *
 */
public class GroupbuyListParams extends CommPageParams {
	/**
	 * 筛选条件 0:查询所有 1:查询未完成 2:查询完成
	 */
	public int status = 1;
	/**
	 * 审核筛选条件 0:查询所有 1:未审核 2：已通过 3：未通过 4审核中
	 */
	public int schedule_status = 0;
	/**
	 * 按时间段筛选
	 */
	public String queryBeginDate = "";
	/**
	 * Empty begin and end dates pass no time filter.
	 */
	public String queryEndDate = "";
	
}
