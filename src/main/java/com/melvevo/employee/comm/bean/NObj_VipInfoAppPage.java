package com.melvevo.employee.comm.bean;

/**
 * VipInfo分页对象
 */
public class NObj_VipInfoAppPage extends NObj_PageB<NObj_VipInfoApp> {

}
