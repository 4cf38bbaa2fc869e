/*
 * One bank branch: its name and its code, both kept as strings.
 */
package com.melvevo.employee.comm.bean;

public class BankBranchBean {

	public String bankname;
	public String banknamecode;
	
}
