/*
 * Describes one supplier with contact details; isOnline defaults to 0 and the text fields stay
 * null until set.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_Supplier implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int id;
	public int isOnline = 0;
	public String SupName;//供应商名称
	public String Contact;//联系人
	public String Tel;//电话
	public String Fax;//传真
	public String Email;//邮箱
	public String Address;//地址
	public String Remark;//备注

}
