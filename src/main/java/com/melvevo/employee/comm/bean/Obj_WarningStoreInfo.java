package com.melvevo.employee.comm.bean;

public class Obj_WarningStoreInfo {
	/**
	 * Store id that the warning refers to.
	 */
	public int sid; // 门店 ID
}
