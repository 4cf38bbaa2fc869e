/*
 * Page of NObj_ProductStockDetail rows, adding only the type argument to NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageProductStockDetail extends
		NObj_PageB<NObj_ProductStockDetail> implements Serializable {
	private static final long serialVersionUID = 1L;
}
