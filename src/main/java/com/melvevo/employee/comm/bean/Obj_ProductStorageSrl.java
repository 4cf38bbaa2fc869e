/*
 * Wraps a list of stock orders, starting empty, with a single order id that defaults to 0.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class Obj_ProductStorageSrl {

    //员工端采购单使用的时候只传单据ID
    public int empStockSrlId = 0;

    public ArrayList<NObj_ProductStockSrl> srlList=new ArrayList<>();
}
