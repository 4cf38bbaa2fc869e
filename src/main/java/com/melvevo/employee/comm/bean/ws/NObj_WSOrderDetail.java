/*
 * One line of an order: a product identified by pid with its paid and free quantities and per-line
 * money. NObj_WSOrder.CreateDetail fills every field except stock_price and profit_money. Numbers
 * start at zero, while product_name and product_code start null.
 */
package com.melvevo.employee.comm.bean.ws;

import java.io.Serializable;
import java.math.BigDecimal;

public class NObj_WSOrderDetail implements Serializable {
    public int pid = 0;
    public String product_name;
    public BigDecimal retail_price = new BigDecimal(0);
    public String product_code;
    public BigDecimal qty = new BigDecimal(0);
    public BigDecimal qty_free = new BigDecimal(0);
    public BigDecimal orig_price = new BigDecimal(0);
    public BigDecimal payrel_money = new BigDecimal(0);
    public BigDecimal real_money = new BigDecimal(0);
    public BigDecimal payable_money = new BigDecimal(0);

    public BigDecimal stock_price = new BigDecimal(0);
    public BigDecimal profit_money = new BigDecimal(0);

}
