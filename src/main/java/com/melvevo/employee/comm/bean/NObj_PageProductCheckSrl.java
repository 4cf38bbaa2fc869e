package com.melvevo.employee.comm.bean;

//盘库
public class NObj_PageProductCheckSrl extends NObj_PageB<NObj_ProductCheckSrl> {
	
}
