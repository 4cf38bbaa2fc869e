/*
 * Page of Nobj_SaleSrl rows; it only fixes the row type of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.bean.order.Nobj_SaleSrl;

import java.io.Serializable;

public class NObj_PageSaleSrl extends NObj_PageB<Nobj_SaleSrl> implements Serializable {
	private static final long serialVersionUID = 1L;
}
