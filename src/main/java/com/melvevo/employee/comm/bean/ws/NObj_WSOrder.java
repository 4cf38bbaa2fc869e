/*
 * Models an order with its detail lines and money totals, created only through CreateWSOrder
 * because the constructor is private. Callers add or update lines with CreateDetail, passing a
 * product with its chosen price and quantities, and read the total unit count with CountQty. Both
 * methods work on the shared detail list, and CreateDetail recreates it if it has been set to
 * null.
 */
package com.melvevo.employee.comm.bean.ws;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NObj_WSOrder implements Serializable {

    public int id = 0;

    public String srl = "";
    public String order_time = "";
    public int vip_id = 0;
    public int vip_store_id = 0;
    public String store_name = "";
    public String vip_name = "";
    public String vip_phone = "";
    public String vip_addr = "";

    public int order_type = 1;
    public int order_from = 0;
    public int status = 0;
    public String status_desc = "";
    public int settle_status = 0;

    public String remark = "";
    public BigDecimal payrel_money = new BigDecimal(0);
    public BigDecimal real_money = new BigDecimal(0);
    public BigDecimal payable_money = new BigDecimal(0);
    public BigDecimal stock_money = new BigDecimal(0);
    public BigDecimal profit_money = new BigDecimal(0);
    public BigDecimal wholesale_num = new BigDecimal("0");
    public BigDecimal giveaway_num = new BigDecimal("0");
    public BigDecimal real_money_payed = new BigDecimal("0");
    public BigDecimal supplier_paid = new BigDecimal("0");

    public boolean localIsSelect = true;

    public List<NObj_WSOrderDetail> detail = new ArrayList<>();

    private NObj_WSOrder() {
    }

    /**
     * Sets order_type to 2 when isWs is true and to 1 otherwise; every other field keeps its
     * declared default.
     */
    public static NObj_WSOrder CreateWSOrder(boolean isWs) {
        NObj_WSOrder r = new NObj_WSOrder();
        r.order_type = 1; //零售
        if (isWs) {
            r.order_type = 2; //批发
        }
        return r;
    }

    /**
     * Adds qty and qty_free of every line, so free units count too: lines of 3 plus 1 free and 2
     * plus 0 free give 6. A null list yields 0.
     */
    public BigDecimal CountQty() {
        if (this.detail == null) {
            return new BigDecimal(0);
        }
        BigDecimal sum = new BigDecimal(0);
        for (NObj_WSOrderDetail item : this.detail) {
            sum = sum.add(item.qty).add(item.qty_free);
        }
        return sum;
    }

    /**
     * Lines are matched by product id, so calling this again for a product already in the order
     * overwrites that line's quantities and money instead of adding to them. obj and obj.Product
     * must be non-null.
     */
    public NObj_WSOrderDetail CreateDetail(NObj_WSProductEx obj) {
        if (this.detail == null) {
            this.detail = new ArrayList<>();
        }
        NObj_WSOrderDetail target = null;
        for (NObj_WSOrderDetail item : this.detail) {
            if (item.pid == obj.Product.id) {
                target = item;
                break;
            }
        }
        if (target == null) {
            target = new NObj_WSOrderDetail();
            this.detail.add(target);
        }
        target.pid = obj.Product.id;
        target.product_name = obj.Product.product_name;
        target.product_code = obj.Product.product_code;
        target.retail_price = new BigDecimal(obj.Product.orig_price);
        target.qty = obj.Qty;
        target.qty_free = obj.QtyFree;
        target.orig_price = obj.RealPrice;
        // The list value uses orig_price over paid plus free units, while real_money charges
        // RealPrice on paid units only: orig_price 10, RealPrice 8, Qty 3 and QtyFree 1 give
        // payrel_money 40, payable_money 40 and real_money 24.
        target.payrel_money = new BigDecimal(obj.Product.orig_price).multiply(obj.Qty.add(obj.QtyFree));
        target.payable_money = target.payrel_money;
        target.real_money = obj.RealPrice.multiply(obj.Qty);

        return target;
    }
}
