/*
 * Paged online-order query filters: ids, status, pay type, payment reference strings and a time
 * range, zero or empty by default.
 */
package com.melvevo.employee.comm.params;

public class Obj_BOnlineOrderParam  extends CommPageParams
{
	public int sid = 0;
	public int srlId = 0;
	public int status = 0;
	public int payType = 0;
	public String AlipayNo = "";
	public String TenpayNo = "";
	public String PayDetail = "";
	
	public String BeginTime = "";
	public String EndTime = "";

}
