package com.melvevo.employee.comm.bean;

public class QueryParticipationMerchantBean {
	/**
	 * 页号
	 */
	public int pageNo = 1;
	/**
	 * 页大小
	 */
	public int pageSize = 20;
	/**
	 * 是否分页 1是 0否
	 */
	public int needPage = 1;
	/**
	 * 状态 0未处理 1正常单 3已完成单 <br>
	 * (需传:0,1,3)
	 */
	public int status;

	/**
	 * 活动id
	 */
	public int act_id;
}
