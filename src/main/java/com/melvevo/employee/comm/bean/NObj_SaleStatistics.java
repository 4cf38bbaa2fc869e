/*
 * Holds a sale count and three money totals; the totals are strings that start as "0" from
 * String.valueOf(0).
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_SaleStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    public int sale_count=0;
    public String real_money=String.valueOf(0);
    public String stock_money=String.valueOf(0);
    public String profit_money=String.valueOf(0);

}
