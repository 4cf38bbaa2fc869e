/*
 * A page of lost-check records, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageProductLostCheckSrl extends NObj_PageB<NObj_ProductLostCheckSrl> implements Serializable {
    private static final long serialVersionUID = 1L;
}
