/*
 * Default paging values inherited by query parameter classes: page 1, 20 rows.
 */
package com.melvevo.employee.comm.params;

public class CommPageParams {

	public int needPage = 1;
	public int pageNo = 1;
	public int pageSize = 20;

}
