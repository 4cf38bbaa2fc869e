/*
 * Holds a store's stock quantity, stock money and sales money plus day, week and month totals, all
 * doubles starting at 0.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_StoreStock implements Serializable {

    private static final long serialVersionUID = 1L;
    public int uid;
    public int sid;
    public String store_name = "";
    public double stock_qty = 0;
    public double stock_money = 0;
    public double sale_money = 0;

    //总流水集合
    public double dayTotal = 0;
    public double weekTotal = 0;
    public double monthTotal = 0;

}
