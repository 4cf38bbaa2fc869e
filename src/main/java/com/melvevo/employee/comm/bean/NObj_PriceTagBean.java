/*
 * Pair of ids, pid and atom_product_id, both 0 by default; NObj_PriceTagUnderBean fills them.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PriceTagBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int pid = 0;
	public int atom_product_id = 0;

}
