/*
 * Sale-side product row with catalogue ids, cost, retail and VIP prices, five wholesale VIP price
 * tiers, stock, promotion flags and a weighing mode.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.List;

public class NObj_Product implements Serializable {

	public int id;
	public int cid;
	public String product_name;
	public String product_code;
	public int atom_product_id = 0;
	public int product_type;
	public double card_count;
	public double stock;
	public double buying_price;
	public double orig_price;
	public int sup_id;
	public int is_score;
	public int act_enabled;
	public String sale_unit = "";
	/**
	 * Null unless filled, so readers must check it before iterating.
	 */
	public List<NObj_MarketDiscountOnN> act_discount = null;
	public double sale_price;
	public double vip_price1;
	public double vip_price2;
	public double vip_price3;
	public int is_gift = 0;
	public String default_pic_url;

	public double ws_vip_price1;
	public double ws_vip_price2;
	public double ws_vip_price3;
	public double ws_vip_price4;
	public double ws_vip_price5;
	public int vip_discount;
    public String pinyin;
	/***
	 * 0:none; 1: barcode; 2: rt code; 3:SN
	 */
	public int IsWeighed;

	/**
	 * Constants for IsWeighed that match the 0 to 3 codes in its doc comment. As compile-time
	 * constants they are allowed as static fields even in this non-static inner class.
	 */
	public class ProductEScaleType {

		public static final int EScaleNone = 0;
		public static final int EScaleBarcode = 1;
		public static final int EScaleRT = 2;
        public static final int EScaleSN = 3;
	}

	/**
	 * Shows as name and code joined by a slash, e.g. "Milk/690".
	 */
	@Override
	public String toString() {
		return this.product_name + "/" + this.product_code;
	}

}
