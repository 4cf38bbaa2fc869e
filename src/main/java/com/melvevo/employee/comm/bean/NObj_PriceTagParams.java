/*
 * Price-tag request holding sid, srlId and a list of NObj_PriceTagBean id pairs that starts empty
 * rather than null.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NObj_PriceTagParams implements Serializable {
	private static final long serialVersionUID = 1L;

	public int sid;
	public ArrayList<NObj_PriceTagBean> productIdList = new ArrayList<>();
	public int srlId;

}
