/*
 * Generic request envelope with three int ids that default to zero and a json string payload that
 * defaults to empty.
 */
package com.melvevo.employee.comm.bean.cache;

public class CommReq {

	public int uid = 0;

	public int sid = 0;

	public int eid = 0;

	public String json = "";

}
