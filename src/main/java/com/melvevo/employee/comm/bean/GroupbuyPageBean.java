/*
 * A page of GroupbuyBean rows, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

public class GroupbuyPageBean extends NObj_PageB<GroupbuyBean> {
	
}
