package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.bean.order.Nobj_SaleSrl;

/**
 * 订单列表结果
 */
public class Obj_SaleSrlList extends NObj_PageB<Nobj_SaleSrl> {

}
