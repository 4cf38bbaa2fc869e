/*
 * A page of product check detail rows, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageProductCheckDetail extends NObj_PageB<NObj_ProductCheckDetail>  implements Serializable {


	private static final long serialVersionUID = 1L;

}
