/*
 * Cart line that wraps an NObj_Product with bought amount, charged price, order status, flavour,
 * guide employee and serial number. The constructor is private, so instances come only from
 * CreateObj.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.helper.BigDecimalCalUtil;

import java.math.BigDecimal;

public class NObj_ProductEx {

    public int c_status = 0;
    public String c_status_desc = "未下单";// 状态值描述
    public String flavour = "";// 口味

    public NObj_Product Product = null;
    public double BuyAmount = 0;

    public double RealPrice = 0;

    public int is_score = 1;

    public int GuideEmpId = 0;

    public String GuideEmpName = "";

    public boolean Discounted = false;

    public String SN = "";

    private NObj_ProductEx() {

    }

    public static NObj_ProductEx CreateObj() {
        return new NObj_ProductEx();
    }

    /**
     * Multiplies RealPrice by BuyAmount as decimal strings, then divides by "100" through
     * BigDecimalCalUtil.div with 2 as its last argument. For example, RealPrice 1250 and BuyAmount
     * 2 give 2500, then 25. new BigDecimal(double) keeps the double's exact binary value.
     */
    public BigDecimal getTotalPrice(){
        BigDecimal price = new BigDecimal(0);
        BigDecimal unitPrice = new BigDecimal(this.RealPrice);
        BigDecimal buyAmount = new BigDecimal(this.BuyAmount);
        String unitTotalPrice = BigDecimalCalUtil.mul(unitPrice.toString(), buyAmount.toString());
        price = new BigDecimal(BigDecimalCalUtil.div(unitTotalPrice,"100",2));
        return price;
    }
}
