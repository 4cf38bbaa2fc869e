/*
 * A page of online orders, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

public class NObj_PageOnlineOrderSrl extends NObj_PageB<NObj_OnlineOrderSrl>  {

    public NObj_PageOnlineOrderSrl(){}

}
