/*
 * One employee's profile and login data, Serializable with a fixed serialVersionUID. sid and
 * emp_type start at -1, and emp_sex starts at 2, its not-chosen value.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_BEmployeeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public String birthday;

	public int id;
	//使用者id
	public int sid=-1;
	//员工类型id
	public int emp_type=-1;
	public String emp_name;
	//登入名字
	public String login_name;
	public String password;
	public String phone;
	public String qq;
	public String weixin;
	//备注
	public String emp_detail;
	public int emp_sex=2;//0:男;1:女;2:未选择;
	public String emp_priv;
	public String store_name;
	public String emp_type_name;

}
