/*
 * Holds a product's stock and prices, with five member price tiers alongside the original price;
 * GetVipPriceByLevel picks the price that applies to a given level.
 */
package com.melvevo.employee.comm.bean.ws;

import java.math.BigDecimal;

public class NObj_WSProduct {
        public int id = 0;
        public String product_name = "";
        public BigDecimal stock = new BigDecimal(0);
        public String product_code = "";
        public BigDecimal buying_price = new BigDecimal(0);
        public BigDecimal orig_price = new BigDecimal(0);
        public String pinyin = "";
        public BigDecimal vip_price1 = new BigDecimal(0);
        public BigDecimal vip_price2 = new BigDecimal(0);
        public BigDecimal vip_price3 = new BigDecimal(0);
        public BigDecimal vip_price4 = new BigDecimal(0);
        public BigDecimal vip_price5 = new BigDecimal(0);
        public String default_pic_url = "";

        /**
         * 根据级别获取指定会员价
         */
        public BigDecimal GetVipPriceByLevel(int level){
        // Levels 1 to 5 select vip_price1 to vip_price5, and any other level, such as 0, 6 or a
        // negative value, falls back to orig_price. The field itself is returned, so a level-3
        // lookup on a product whose vip_price3 was never set yields zero.
        BigDecimal realPrice;
        switch (level) {
            case 1:
                realPrice = vip_price1;
                break;
            case 2:
                realPrice = vip_price2;
                break;
            case 3:
                realPrice = vip_price3;
                break;
            case 4:
                realPrice = vip_price4;
                break;
            case 5:
                realPrice = vip_price5;
                break;
            default:
                realPrice = orig_price;
                break;
        }
        return realPrice;
    }
}
