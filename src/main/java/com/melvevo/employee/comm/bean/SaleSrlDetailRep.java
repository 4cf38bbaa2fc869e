package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.bean.order.Nobj_SaleSrlDetail;

import java.util.ArrayList;

/**
 * 订单详情列表
 */
public class SaleSrlDetailRep extends
        ArrayList<Nobj_SaleSrlDetail> {

}
