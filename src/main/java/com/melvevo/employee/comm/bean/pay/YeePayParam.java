package com.melvevo.employee.comm.bean.pay;

/**
 * Connection settings for the YeePay channel.
 */
public class YeePayParam {

    public String NotifyUrl = "";  //通知地址
    public String Key = "";  // 密钥
	public String CustomerNo = "";  //商户账户
	public String Note = "";//描述
}
