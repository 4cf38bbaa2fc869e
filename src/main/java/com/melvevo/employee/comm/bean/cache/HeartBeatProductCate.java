/*
 * Heartbeat reply whose ResponseObj holds product categories and starts as an empty list rather
 * than null.
 */
package com.melvevo.employee.comm.bean.cache;

import com.melvevo.employee.comm.bean.NObj_ProductCate;

import java.util.ArrayList;
import java.util.List;

public class HeartBeatProductCate extends HeartBeat {

	public List<NObj_ProductCate> ResponseObj = new ArrayList<NObj_ProductCate>();
}
