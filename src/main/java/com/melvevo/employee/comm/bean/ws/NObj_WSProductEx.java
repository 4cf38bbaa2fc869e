/*
 * Pairs a product with the price and the paid and free quantities chosen for it, as input to
 * NObj_WSOrder.CreateDetail.
 */
package com.melvevo.employee.comm.bean.ws;

import com.melvevo.employee.comm.bean.NObj_Product;

import java.math.BigDecimal;

public class NObj_WSProductEx {
    public NObj_Product Product;
    public BigDecimal RealPrice = new BigDecimal(0);
    public BigDecimal Qty = new BigDecimal(0);
    public BigDecimal QtyFree = new BigDecimal(0);
}
