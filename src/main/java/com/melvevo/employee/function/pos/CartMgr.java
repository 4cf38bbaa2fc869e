/*
 * Keeps a point-of-sale cart made of a current member and a list of product lines. A cart is
 * either one of two lazily created shared carts (default and catering) or a standalone one from
 * CreateInstance. CreateProductExt appends lines whose RealPrice is held in hundredths, and
 * RefreshVipPrice rewrites those prices from the current member's level. The activity-discount
 * methods scan every line of the same product to decide gift and quantity discounts. CreateOrder
 * turns the lines into a sale order with amounts scaled by 100, and submitSaleOrder posts that
 * order and reports the result through OnSubmitSaleOrderListener.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.NObj_MarketDiscountOnN;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.bean.cache.CommReq;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrderDetail;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.employee.comm.helper.JsonHelper;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CartMgr {

    /**
     * Cart type codes accepted by GetCartByType; 0 maps to the shared default cart and 1 to the
     * shared catering cart.
     */
    public static final int CartTypeDefault = 0;//默认的
    public static final int CartTypeCatering = 1;//餐饮

    /**
     * Both shared carts are created on first request and then reused, so every caller asking for
     * the same type sees the same member and product lines.
     */
    private static CartMgr _inst_default = null;
    private static CartMgr _inst_catering = null;



    //当前会员
    public NObj_VipInfoApp CurrVip = null;

    //当前订单的产品信息
    public List<NObj_ProductEx> ProductExts = new ArrayList<>();

    private CartMgr() {

    }

    public static CartMgr GetCartByType(int cartType) {
        if (cartType == CartTypeDefault) {
            return GetDefaultCart();
        } else if (CartTypeCatering == cartType) {
            return GetCateringCart();
        }
        // Any type code other than the two constants yields null, so callers must check the
        // result.
        return null;
    }


    /**
     * Builds a cart that is stored in neither shared slot, so its contents are independent of
     * GetDefaultCart and GetCateringCart.
     */
    public static CartMgr CreateInstance() {
        return new CartMgr();
    }

    public static CartMgr GetDefaultCart() {
        if (null == _inst_default) {
            _inst_default = new CartMgr();
        }
        return _inst_default;
    }

    public static CartMgr GetCateringCart() {
        if (null == _inst_catering) {
            _inst_catering = new CartMgr();
        }
        return _inst_catering;
    }

    public void setVip(NObj_VipInfoApp vipInfo) {
        this.CurrVip = vipInfo;
    }

    public int getVid() {
        if (this.CurrVip == null) {
            // 0 stands for no member attached, the same value CreateOrder writes to VipId in that
            // case.
            return 0;
        } else {
            return this.CurrVip.id;
        }
    }

    /**
     * Unlike ClearProduct, this also drops the member, so getVid returns 0 and later orders carry
     * VipId 0.
     */
    public void ResetCart() {
        this.CurrVip = null;
        if (ProductExts != null)
            ProductExts.clear();
    }


    /**
     * 生成一条购物车
     *
     * @param product
     * @param buyAmount
     * @param is_score  是否积分
     * @param realPrice
     * @param guideId
     * @param guideName
     * @return
     */

    public NObj_ProductEx CreateProductExt(NObj_Product product, double buyAmount, int is_score, double realPrice, int guideId, String guideName, boolean disCounted, String sn) {
        NObj_ProductEx pe = NObj_ProductEx.CreateObj();
        pe.Product = product;
        pe.BuyAmount = buyAmount;
        pe.is_score = is_score;
        pe.RealPrice = realPrice;
        pe.Discounted = disCounted;
        pe.SN = sn;

        // The logged-in employee is the default guide; a positive guideId replaces both id and
        // name, and a null name is stored as an empty string.
        pe.GuideEmpId = MyApp.getCurrentUser().id;
        pe.GuideEmpName = MyApp.getCurrentUser().uname;
        if (guideId > 0) {
            pe.GuideEmpId = guideId;
            pe.GuideEmpName = guideName == null ? "" : guideName;
        }

        // Every call appends a new line, even for a product already in the cart; the cart itself
        // never merges repeated products.
        this.ProductExts.add(pe);

        return pe;
    }

    public String getTotalPriceFromOrder() {
        BigDecimal totalPrice = new BigDecimal(0);
        for (NObj_ProductEx pe : this.ProductExts) {
            // RealPrice is held in hundredths, so it is divided by 100 before multiplying: 2 units
            // at RealPrice 350 add 2 × 3.5 = 7 to the total.
            BigDecimal bigDecimal = new BigDecimal(pe.BuyAmount).multiply(new BigDecimal(pe.RealPrice / 100.00));
            totalPrice = totalPrice.add(bigDecimal);
        }
        // The pattern prints at most two decimals and drops trailing zeros, so a total of 7 shows
        // as "7" and 7.5 as "7.5".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(totalPrice);
    }

    public NObj_ProductEx GetProductExt(int productId)//按ID获取，只有非称重商品会调用此方法
    {
        // Returns the first non-weighed line with that product id, or null when there is none.
        for (NObj_ProductEx pe : this.ProductExts) {
            if (pe.Product.id == productId && pe.Product.IsWeighed == 0) {
                //只有非称重商品方法此方法
                return pe;
            }
        }
        return null;
    }

    public void Remove(NObj_ProductEx pe) {
        this.ProductExts.remove(pe);
    }

    /**
     * Removes by list index rather than by object, and throws IndexOutOfBoundsException for a
     * position outside the list.
     */
    public void Remove(int pePosition) {
        this.ProductExts.remove(pePosition);
    }

    public void ClearProduct() {
        this.ProductExts.clear();
    }


    /**
     * 获取会员价
     *
     * @param product
     * @param vipLevel
     * @return
     */
    public static double GetVipPrice(NObj_Product product, int vipLevel) {
        // Levels 1 to 3 pick the matching member price; any other level, including 0 or a negative
        // one, falls back to vip_price1.
        switch (vipLevel) {
            case 1:
                return product.vip_price1;
            case 2:
                return product.vip_price2;
            case 3:
                return product.vip_price3;
            default:
                return product.vip_price1;
        }
    }


    /**
     * GetActivityDiscount_Present only yields 0 or 100. This method therefore returns 0 when the
     * cart holds fewer gift units than the gift rules earn, and otherwise the quantity-discount
     * value from GetActivityDiscount_Dis.
     */
    public int GetActivityDiscount(NObj_Product product) {
        int i_Present_Percent = GetActivityDiscount_Present(product);
        if (i_Present_Percent <= 0) {
            return i_Present_Percent;
        } else {
            return GetActivityDiscount_Dis(product);
        }
    }

    public int GetActivityDiscount_Dis(NObj_Product product) {
        //首先所有购买的商品，看是否属于product，把它的数量累加
        //购买商品所享有的折扣（按最优折扣享有）
        if (product.act_discount == null) return 100;
        if (product.act_discount.size() <= 0) return 100;//[{"Start":1,"DiscountCount":1,"Discount":0}]
        //累加数量
        int totalQty = 0;
        // Counts gift and non-gift lines of the product together, and truncates each BuyAmount to
        // an int, so 1.8 units count as 1.
        for (NObj_ProductEx pe : ProductExts) {
            if (pe.Product.id == product.id) {
                totalQty += (int) pe.BuyAmount;
            }
        }
        // Falls back to 100 when no rule with a positive Discount covers totalQty.
        NObj_MarketDiscountOnN GiftRule = this._getMaxDisRule_dis(product.act_discount, totalQty);
        if (GiftRule != null) {
            return GiftRule.Discount;
        }
        return 100;

    }

    /**
     * Picks a rule with a positive Discount whose window [Start, Start+DiscountCount) contains
     * qty. When windows overlap, the last match in list order wins.
     */
    private NObj_MarketDiscountOnN _getMaxDisRule_dis(List<NObj_MarketDiscountOnN> ActMarketDiscountOnNS, int qty) {
        NObj_MarketDiscountOnN result = null;

        for (NObj_MarketDiscountOnN disItem : ActMarketDiscountOnNS) {
            if (disItem.Discount <= 0) continue;
            if (disItem.Start > qty) continue;
            if (qty >= disItem.Start && qty < (disItem.Start + disItem.DiscountCount)) {
                result = disItem;
            }
        }
        return result;
    }




    /**
     * Returns 100 in every case except a gift shortfall, and any exception during rule evaluation
     * also becomes 100.
     */
    public int GetActivityDiscount_Present(NObj_Product product) {

        try {
            //首先所有购买的商品，看是否属于product，把它的数量累加
            //购买商品所享有的折扣（按最优折扣享有）
            if (product.act_discount == null) return 100;
            if (product.act_discount.size() <= 0) return 100;
            int giftQty = 0;//参加赠品的的数量
            int nonGiftQty = 0;
            // Splits the product's lines: Discounted lines are gifts already placed in the cart,
            // and the rest are paid units that earn gifts.
            for (NObj_ProductEx pe : ProductExts) {
                if (pe.Product.id == product.id) {
                    if (pe.Discounted) {
                        giftQty += (int) pe.BuyAmount;
                    } else {
                        nonGiftQty += (int) pe.BuyAmount;
                    }
                }
            }

            // With no paid units no gift can be earned, so no shortfall is possible.
            if (nonGiftQty <= 0) return 100;


            //最优折扣Rule，最优赠送Rule
            NObj_MarketDiscountOnN MaxRule = null;
            int GiftUnit = 0;//最优赠送单位
            int GiftCount = 0;//最优赠送数量

            int nSafeCounter = 0; //安全控制方式据营销策略方式过多，用得控制
            // Greedily applies the best gift rule to the remaining units. For example, with 7
            // units and a rule of Start 3 and DiscountCount 1, ruleMultiples is 2, so 2 gifts are earned
            // and 1 unit remains, which leaves no rule. The counter caps the loop at 10000 passes.
            while (true) {
                if (nSafeCounter >= 10000) {
                    break;
                }
                nSafeCounter++;
                //取得份数，根据份数，赠送商品的数量
                //便利商品商品规则
                NObj_MarketDiscountOnN GiftRule = this._getMaxDisRule(product.act_discount, nonGiftQty);
                if (GiftRule == null) {
                    break;
                }
                MaxRule = GiftRule;
                // Start is at least 1 here, because _getMaxDisRule only returns a rule with Start
                // ≤ nonGiftQty and nonGiftQty is positive. A Start of 0 would throw, which the catch
                // turns into 100.
                int ruleMultiples = (nonGiftQty / GiftRule.Start);

                GiftCount = GiftCount + (GiftRule.DiscountCount * ruleMultiples);

                nonGiftQty = nonGiftQty - (ruleMultiples * GiftRule.Start);
            }
            // For example, 7 paid units under a rule of Start 3 and DiscountCount 1 earn 2 gifts;
            // with only 1 Discounted unit in the cart, 1 < 2 and the result is 0, while 2 or more
            // gift units give 100.
            if (MaxRule == null) {
                return 100;
            } else {
                //参加促销的商品个数少于赠品的个数时返回0
                if (giftQty < GiftCount)
                    return 0;
                else
                    return 100;
            }
        } catch (Exception ex) {
            return 100;
        }
    }


    /**
     * Considers only gift rules (Discount 0) whose Start fits within qty and keeps the one giving
     * the most gifts per paid unit. On a tie the earlier rule is kept, and a rule with
     * DiscountCount 0 is never chosen because its ratio cannot exceed the starting 0.
     */
    private NObj_MarketDiscountOnN _getMaxDisRule(List<NObj_MarketDiscountOnN> ActMarketDiscountOnNS, int qty) {
        NObj_MarketDiscountOnN result = null;
        double dUnit = 0;
        for (NObj_MarketDiscountOnN disItem : ActMarketDiscountOnNS) {
            //Discount=0是赠送
            if (disItem.Discount != 0) continue;
            if (disItem.Start > qty) continue;
            //赠送 数量/起始*折扣数量 最优
            double du = (double) disItem.DiscountCount / disItem.Start;
            if (du > dUnit) {
                dUnit = du;
                result = disItem;
            }
        }
        return result;
    }


    /**
     * Builds the order from the current lines without clearing the cart; line totals and the order
     * total are written scaled by 100.
     */
    public NObj_SaleOrder CreateOrder(int pay_mode) {
        double d_totalPrice = 0;
        BigDecimal bigDecimal = new BigDecimal(0);
        NObj_SaleOrder saleSrl = new NObj_SaleOrder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        saleSrl.OrderTime = format.format(new Date());
        saleSrl.DetailList = new ArrayList<>();
        saleSrl.Mode = pay_mode;

        // PayType, RealPay and OrderClass are fixed values here, and payrelMoney is overwritten
        // after the loop.
        saleSrl.PayType = 4;
        saleSrl.payrelMoney = 0;
        saleSrl.RealPay = 0;
        saleSrl.OrderClass = 0;
        for (NObj_ProductEx pe : this.ProductExts) {
            BigDecimal productTotlePrice = new BigDecimal(0);
            try {
                // A line whose total cannot be computed adds 0 to both its own SaleRealPrice and
                // the order total, and the order is still built.
                productTotlePrice = productTotlePrice.add(pe.getTotalPrice());
            } catch (Exception e) {
                //计算失败时按0计
            }
            bigDecimal = bigDecimal.add(productTotlePrice);
            NObj_SaleOrderDetail detail = new NObj_SaleOrderDetail();
            detail.ProductCode = pe.Product.product_code;
            detail.ProductName = pe.Product.product_name;
            detail.PID = pe.Product.id;
            detail.SaleAmt = pe.BuyAmount;
            // The line total is scaled by 100 and truncated by intValue, so a total of 7.5 is
            // stored as 750.
            detail.SaleRealPrice = new BigDecimal(BigDecimalCalUtil.mul(productTotlePrice.toString(), "100")).intValue();
            detail.SalePrice = (int) pe.Product.orig_price;//吊牌原价
            detail.isScore = pe.is_score;
            detail.atom_product_id = pe.Product.atom_product_id;
            detail.GuideEmpId = pe.GuideEmpId;
            detail.GuideEmpName = pe.GuideEmpName;
            detail.is_gift = pe.Product.is_gift;
            detail.serial_number = pe.SN;

            SimpleDateFormat format_detail = new SimpleDateFormat("yyyy-MM-dd");
            // Each line's ExpDate is filled with today's date.
            detail.ExpDate = format_detail.format(new Date());
            saleSrl.DetailList.add(detail);


        }
        saleSrl.VipId = (this.CurrVip == null) ? 0 : CurrVip.id;
        // The summed line totals scaled by 100 become payrelMoney; for example, lines of 7 and 2.5
        // give 950.
        d_totalPrice = new BigDecimal(BigDecimalCalUtil.mul(bigDecimal.toString(), "100")).doubleValue();
        saleSrl.payrelMoney = d_totalPrice;

        return saleSrl;
    }


    public void submitSaleOrder(Context context, final NObj_SaleOrder saleSrl, final OnSubmitSaleOrderListener listener) {
        // Without a positive employee id the call returns without invoking either listener method.
        if (MyApp.getCurrentUser().id <= 0) {
            return;
        }

        // The order is sent as a one-element list, serialised to JSON with null fields left out.
        List<NObj_SaleOrder> list = new ArrayList<>();
        list.add(saleSrl);

        CommReq commReq = new CommReq();
        commReq.uid = MyApp.getCurrentUser().uid;
        commReq.sid = MyApp.getCurrentUser().sid;
        commReq.eid = MyApp.getCurrentUser().id;
        commReq.json = JsonHelper.serializeObjToJsonExcludeNull(list);


        DJ_API.instance().post(context, "business/saveSaleSrl2", commReq, String.class, new VolleyFactory.BaseRequest<String>() {
            @Override
            public void requestSucceed(int requestCode, String result) {
                // Both callbacks pass the response to listener unchanged, so listener must not be
                // null.
                listener.onSuccess(requestCode, result);
            }

            @Override
            public void requestFailed(int responseCode, String message) {
                listener.onFailed(responseCode, message);
            }
        }, false, false);

    }

    public void RefreshVipPrice() {
        for (NObj_ProductEx pe : ProductExts) {
            // Weighed lines keep their price. Other lines get the member price for the current
            // member's level, or sale_price when no member is set.
            if (pe.Product.IsWeighed == 1)
                continue;
            if (CurrVip != null)
                pe.RealPrice = CartMgr.GetVipPrice(pe.Product, CurrVip.vip_level);
            else pe.RealPrice = pe.Product.sale_price;
        }
    }


    /**
     * Receives the outcome of submitSaleOrder: the server's response text on success, or the
     * failure code and message.
     */
    public static interface OnSubmitSaleOrderListener {

        public void onSuccess(int responseCode, String responseStr);

        public void onFailed(int responseCode, String message);
    }


}
