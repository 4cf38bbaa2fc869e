/*
 * Carries the fields of a verification-code exchange: token, phone, code, passwords and result;
 * smsType is an Integer, so it stays null until set.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

//账号验证码参数类
public class NObj_UserverCode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String verToken = "";
	
	public String phone = "";
	
	public String newPassWord = "";
	
	public String verCode = "";
	
	public Integer smsType;//非空，短信类型: 1:注册，2:密保手机验证码, 3:找回密码验证码
	
	public String vCode = ""; //验证返回的验证结果
	
	public String password = ""; //VIP密码
}
