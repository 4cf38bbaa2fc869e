/*
 * Requests an SMS code for a phone, giving the user type and the SMS type as a string.
 */
package com.melvevo.employee.comm.bean;

public class QueryCheckCodeBean {
	/**
	 * 供应商:21
	 */
	public int userType;

    /**
     * 绑定银行卡
     */
    public String phone;

	/**
	 * 短信类型，提交验证码传1，修改密码密码传2，转账成功传10,坏账传11,计入未到账6
	 */
	public String smsType;

}
