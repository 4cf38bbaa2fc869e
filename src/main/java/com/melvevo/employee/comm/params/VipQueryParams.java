/*
 * Paged member query carrying one search string, empty by default.
 */
package com.melvevo.employee.comm.params;

public class VipQueryParams extends CommPageParams {
	
	public String queryStr ="";
}
