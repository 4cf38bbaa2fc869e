/*
 * A page of employee sales lines, using the paging fields of NObj_PageB, with its own
 * serialVersionUID.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageEmployeeSalesSrl extends NObj_PageB<NObj_EmployeeSalesSrl> implements Serializable {
	
	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
}
