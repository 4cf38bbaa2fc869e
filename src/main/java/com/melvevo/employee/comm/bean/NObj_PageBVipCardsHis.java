/*
 * A page of member card history rows, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PageBVipCardsHis extends NObj_PageB<NObj_BVipCardsHis> implements Serializable {

}
