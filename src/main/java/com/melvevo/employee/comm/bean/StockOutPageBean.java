/*
 * Binds NObj_PageB to StockOutBean so pages of stock-out orders have their own type.
 */
package com.melvevo.employee.comm.bean;

public class StockOutPageBean extends NObj_PageB<StockOutBean> {
}
