/*
 * Page of Nobj_SaleSrlDetail rows; it only fixes the row type of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.bean.order.Nobj_SaleSrlDetail;

import java.io.Serializable;

public class NObj_PageProductSaleSrl extends NObj_PageB<Nobj_SaleSrlDetail> implements Serializable {
	private static final long serialVersionUID = 1L;
}
