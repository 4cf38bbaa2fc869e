/*
 * Request parameter naming the activity whose group-buy details are fetched.
 */
package com.melvevo.employee.comm.bean;

/**
 * 拼团详情参数
 */
public class GroupbuyDetailParams {
	public int act_id;
}
