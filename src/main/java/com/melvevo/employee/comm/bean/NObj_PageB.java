/*
 * Base page shape shared by the page beans here: the page number starts at 1, the page size at 20,
 * then total counts and a row list that starts empty.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NObj_PageB<T> implements Serializable {

	/**
	 *============== basePage属性 =================
	 */
	public int pageNo = 1;
	public int pageSize = 20;

	public long total = -1; // 首次应该为-1
	public long totalPages = 0;

	/**
	 * Starts as an empty list rather than null, so subclasses can loop over rows without a null
	 * check.
	 */
	public ArrayList<T> rows = new ArrayList<T>();

}
