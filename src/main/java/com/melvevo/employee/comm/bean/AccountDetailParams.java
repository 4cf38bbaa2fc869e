/*
 * Paging query for account details, narrowed by user type and by begin and end dates given as
 * strings.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

public class AccountDetailParams extends CommPageParams {

	public int userType;
	public String queryBeginDate;
	public String queryEndDate;
	
}
