/*
 * Page of ObjBProductStoreTransferSrl rows; NObj_PageB supplies everything else, and this class
 * only fixes the row type.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;

import java.io.Serializable;

public class NObj_PageProductTransferSrlList extends
		NObj_PageB<ObjBProductStoreTransferSrl> implements Serializable {
	private static final long serialVersionUID = 1L;

}
