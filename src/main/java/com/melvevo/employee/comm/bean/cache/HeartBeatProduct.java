/*
 * Heartbeat reply whose ResponseObj is a product list that starts empty rather than null, so it
 * can be iterated at once.
 */
package com.melvevo.employee.comm.bean.cache;

import com.melvevo.employee.comm.bean.NObj_Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeartBeatProduct extends HeartBeat implements Serializable {

	public List<NObj_Product> ResponseObj = new ArrayList<NObj_Product>();
}
