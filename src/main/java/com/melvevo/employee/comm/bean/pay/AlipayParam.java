/*
 * Carries the Alipay app id, server URL and a note, all starting null.
 */
package com.melvevo.employee.comm.bean.pay;

public class AlipayParam {
	 public   String  app_id;//这里填写app_id 
	 public   String  alipay_serverUrl;// 这里填写serverUrl 
	 public   String Note;//描述
}
