/*
 * A page of AccountDetailBean rows, using the paging fields and rows list of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

public class AccountDetailPageBean extends NObj_PageB<AccountDetailBean> {
	
}
