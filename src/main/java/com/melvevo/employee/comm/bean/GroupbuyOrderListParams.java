package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

/**
 * 拼团订单状态
 * 
 */
public class GroupbuyOrderListParams extends CommPageParams {
	/**
	 * 0:查询所有 1:查询未支付
	 */
	public int status;
}
