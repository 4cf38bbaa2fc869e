/*
 * Current order on a table, made of header fields, an optional member in Vip and the dish list,
 * whose RealPrice values refreshVipPrice rewrites.
 */
package com.melvevo.employee.comm.bean.catering;

import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.function.pos.CartMgr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ObjAreaTableOrder {

    public int id = 0;//": "订单id",

    public String srl = "";//": "订单编码，4开头",

    public String remark = "";//": "备注信息",

    public BigDecimal people_qty = new BigDecimal(0);//": "开台人数，自动算了的",

    public NObj_VipInfoApp Vip ;

    // 订单属性
    public boolean locatIsUseVipPrice = true;//是否使用vip价格

    public List<NObj_ProductEx> dish_list = new ArrayList<NObj_ProductEx>();//": "开台商品列表",

    /**
     * Each dish gets the CartMgr price for Vip.vip_level only when Vip is set and
     * locatIsUseVipPrice is true; otherwise RealPrice resets to Product.sale_price. Every branch
     * reads dishProduct.Product, so each dish must have a non-null Product.
     */
    public void refreshVipPrice() {
        if (dish_list == null) {
            return;
        }
        for (NObj_ProductEx dishProduct : dish_list) {
                if (Vip != null) {
                    if (locatIsUseVipPrice) {
                        dishProduct.RealPrice = CartMgr.GetVipPrice(dishProduct.Product, Vip.vip_level);
                    } else {
                        dishProduct.RealPrice = dishProduct.Product.sale_price;
                    }
                } else {
                    dishProduct.RealPrice = dishProduct.Product.sale_price;
                }
        }

    }
}
