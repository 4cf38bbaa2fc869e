/*
 * A page of GroupbuyOrderBean rows, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

public class GroupbuyOrderPageBean extends NObj_PageB<GroupbuyOrderBean> {
	
}
