/*
 * Local product record stored through LitePal's DataSupport, with catalogue, price and stock
 * fields and converters that build check, stock-out and compact stock beans. Prices and quantities
 * are kept as strings. Per-store stock comes from storeStockList: toProductCheck picks the entry
 * for MyApp's current store, while getStockqtyTotal sums every entry. The key exists twice, as the
 * id field used by equals, hashCode and the converters, and as product_id, which getId and
 * getProduct_id prefer when it is positive.
 */
package com.melvevo.employee.comm.bean;

import android.text.TextUtils;

import com.melvevo.employee.MyApp;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class NObj_ProductApp extends DataSupport implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * Unique column. Equality, hashing and the converters read this field directly, whereas getId
	 * goes through getProduct_id.
	 */
	@Column(unique=true)
	private int id;

	// returns product_id, falling back to id when product_id is unset
	public int getId() {
		return getProduct_id();
	}

	public void setId(int id) {
		this.id = id;
	}

	private int operateType;

	private int uid;
	
    private int cid = 0;// 分类id
	private int pcid = 0;// 父分类id
	private String cls_name = "";// 分类名称
    /**
     * Also unique; a value of zero or below counts as unset, and getProduct_id then answers with
     * id.
     */
    @Column(unique=true)
	private int product_id;
	private String product_name = "";
	private String product_code = "";
	private String pinyin_code = "";// 拼音代码

	private int act_enabled = 1;// 是否参加折扣
	private int is_score = 1;// 是否获得积分
	private String buying_price;// 进货价
	private String default_pic_url = "";
	private String sale_price;// 零售价
	private String vip_price;// 会员价
	private int sys_pid;
	/**
	 * Starts empty, so getImgList only has to guard against a list that was later set to null.
	 */
	private ArrayList<NObj_ProductPic> picList = new ArrayList<NObj_ProductPic>();//图片
	/**
	 * Null until set; toProductCheck and getStockqtyTotal both check for null before reading it.
	 */
	private ArrayList<NObj_ProductStoreStock> storeStockList;//库存集合

	/**
	 * Defaults to "0.00" and becomes price in toStockOutProBean and stock_price in
	 * toProductMin4Stock.
	 */
	private String last_buying_price = "0.00";// 最新进货价
	private int sup_id;//供应商id
	private String sup_name = "";//供应商名称
	private int is_weigh = 0;// 是否称重
	private String sale_unit;//销售单位
	private int is_pool = 0;
	private String pool_profit;
	private String quality_days;//过期天数
	private String main_code;
	private int has_package = 0;
	/**
	 * Copied into product_pkg_codes by toProductMin4Stock.
	 */
	private String product_code_all = "";

	/**
	 * These are the record's own stock figures; toProductCheck replaces them with the current
	 * store's entry when one exists.
	 */
	private String stock_qty = "0";//库存
	private String stay_qty = "0";//待入库存
	private String check_last_time = "";//最近盘点时间
	/**
	 * Starts empty; toProductMin4Stock converts each entry with toProductPkgMin4Stock.
	 */
	private ArrayList<ObjBProductPackaging> packageList = new ArrayList<>();
	/**
	 * comfirm the product is complete or not
	 */
	private String complete_state;
	
	@Override
	public String toString() {
		return this.product_name;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getPcid() {
		return pcid;
	}

	public void setPcid(int pcid) {
		this.pcid = pcid;
	}

	public String getCls_name() {
		return cls_name;
	}

	public void setCls_name(String cls_name) {
		this.cls_name = cls_name;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}


	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getPinyin_code() {
		return pinyin_code;
	}

	public void setPinyin_code(String pinyin_code) {
		this.pinyin_code = pinyin_code;
	}

	public int getAct_enabled() {
		return act_enabled;
	}

	public void setAct_enabled(int act_enabled) {
		this.act_enabled = act_enabled;
	}

	public int getIs_score() {
		return is_score;
	}

	public void setIs_score(int is_score) {
		this.is_score = is_score;
	}

	public String getBuying_price() {
		return buying_price;
	}

	public void setBuying_price(String buying_price) {
		this.buying_price = buying_price;
	}

	public String getLast_buying_price() {
		return last_buying_price;
	}

	public void setLast_buying_price(String last_buying_price) {
		this.last_buying_price = last_buying_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public int getSys_pid() {
		return sys_pid;
	}

	public void setSys_pid(int sys_pid) {
		this.sys_pid = sys_pid;
	}

	public ArrayList<NObj_ProductPic> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<NObj_ProductPic> picList) {
		this.picList = picList;
	}

	public ArrayList<NObj_ProductStoreStock> getStoreStockList() {
		return storeStockList;
	}

	public void setStoreStockList(ArrayList<NObj_ProductStoreStock> storeStockList) {
		this.storeStockList = storeStockList;
	}


	public int getSup_id() {
		return sup_id;
	}

	public void setSup_id(int sup_id) {
		this.sup_id = sup_id;
	}

	public String getSup_name() {
		return sup_name;
	}

	public void setSup_name(String sup_name) {
		this.sup_name = sup_name;
	}
	
	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public String getSale_unit() {
		return sale_unit;
	}

	public void setSale_unit(String sale_unit) {
		this.sale_unit = sale_unit;
	}

	public String getComplete_state() {
		return complete_state;
	}

	public void setComplete_state(String complete_state) {
		this.complete_state = complete_state;
	}

	public int getIs_weigh() {
		return is_weigh;
	}

	public void setIs_weigh(int is_weigh) {
		this.is_weigh = is_weigh;
	}

	public int getIs_pool() {
		return is_pool;
	}

	public void setIs_pool(int is_pool) {
		this.is_pool = is_pool;
	}

	public String getPool_profit() {
		return pool_profit;
	}

	public void setPool_profit(String pool_profit) {
		this.pool_profit = pool_profit;
	}

	public String getQuality_days() {
		return quality_days;
	}

	public void setQuality_days(String quality_days) {
		this.quality_days = quality_days;
	}

	public String getMain_code() {
		return main_code;
	}

	public void setMain_code(String main_code) {
		this.main_code = main_code;
	}

	public String getStock_qty() {
		return stock_qty;
	}

	public void setStock_qty(String stock_qty) {
		this.stock_qty = stock_qty;
	}

	public String getStay_qty() {
		return stay_qty;
	}

	public void setStay_qty(String stay_qty) {
		this.stay_qty = stay_qty;
	}

	public String getCheck_last_time() {
		return check_last_time;
	}

	public void setCheck_last_time(String check_last_time) {
		this.check_last_time = check_last_time;
	}

	public int getHas_package() {
		return has_package;
	}

	public void setHas_package(int has_package) {
		this.has_package = has_package;
	}

	public ArrayList<ObjBProductPackaging> getPackageList() {
		return packageList;
	}

	public void setPackageList(ArrayList<ObjBProductPackaging> packageList) {
		this.packageList = packageList;
	}

	/**
	 * For example, product_id 0 with id 57 gives 57, and product_id 12 with id 57 gives 12.
	 */
	public int getProduct_id() {
		if(this.product_id > 0)
			return product_id;
		else
			return id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	/**
	 * Takes defaults from the record's own stock_qty, stay_qty and check_last_time. Any
	 * storeStockList entry whose sid equals the current store id then overrides all three; if
	 * several match the last one wins, and if none match the defaults stay. product_id takes the
	 * raw id field, not getProduct_id.
	 */
	public NObj_ProductCheck toProductCheck(){
		NObj_ProductCheck check = new NObj_ProductCheck();
		// Needs a logged-in user with a current store; the same lookup repeats inside the loop.
		check.sid = MyApp.getCurrentUser().curStore().id;
		check.product_code = product_code;
		check.product_name = product_name;
		check.product_id = id;
		check.stock_qty = this.stock_qty;
		check.stay_qty = stay_qty;
		check.last_ck_time = this.check_last_time;
		if(storeStockList!=null&&storeStockList.size()>0){
			for(NObj_ProductStoreStock item:storeStockList){
				if(item.sid == MyApp.getCurrentUser().curStore().id){
					check.stock_qty = item.stock_qty;
					check.stay_qty = item.stay_qty;
					check.last_ck_time = item.check_last_time;
				}
			}
		}
		return check;
	}

	/**
	 * Builds a stock-out line whose pid is the raw id field, whose sid is the current store id,
	 * and whose price is the last buying price rather than sale_price.
	 */
	public StockOutProBean toStockOutProBean(){
		StockOutProBean item = new StockOutProBean();
		item.uid = this.uid;
		item.sid = MyApp.getCurrentUser().curStore().id;
		item.sup_id = this.sup_id;
		item.pid = this.id;
		item.product_name = this.product_name;
		item.product_code = this.product_code;
		item.stock_qty = this.stock_qty+"";
		item.stay_qty = this.stay_qty+"";
		item.price = this.last_buying_price;
		return item;
	}

	/**
	 * Treats product_code as comma-separated, so "690,691" gives ["690", "691"]. String.split
	 * drops trailing empty pieces, so "690," gives only ["690"], while empty pieces in the middle
	 * stay.
	 */
	public ArrayList<String> getCodeList(){
		ArrayList<String> list = new ArrayList<>();
		String[] codeArry = this.product_code.split(",");
		for(int i=0;i<codeArry.length;i++){
			list.add(codeArry[i]);
		}
		return list;
	}

	/**
	 * Joins each picture's pic_domain and pic_url with no separator, so any slash between them
	 * must come from one of the two strings. A null picList gives an empty list.
	 */
	public ArrayList<String> getImgList(){

		ArrayList<String> list = new ArrayList<>();
		if(picList != null) {
			for(NObj_ProductPic item:picList){
				list.add(item.pic_domain+item.pic_url);
			}
		}
		return list;
	}

	/**
	 * Counts null or empty stock_qty as zero, so entries "3.5", "" and "2" give 5.5. Other
	 * non-numeric text makes Double.parseDouble throw NumberFormatException, and a null list gives
	 * 0.0.
	 */
	public double getStockqtyTotal(){
		double stockQtyTotal = 0.0;
		if(this.storeStockList!=null) {
			for (NObj_ProductStoreStock item : this.storeStockList) {
				stockQtyTotal = stockQtyTotal + Double.parseDouble(TextUtils.isEmpty(item.stock_qty)?"0.0":item.stock_qty);
			}
		}
		return stockQtyTotal;
	}

	/**
	 * Objects are equal only when they are the same concrete class with the same raw id, whatever
	 * their product_id. hashCode returns that id, keeping the two consistent for hash sets and
	 * maps.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NObj_ProductApp that = (NObj_ProductApp) o;

		return id == that.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	public String getDefault_pic_url() {
		return default_pic_url;
	}

	public void setDefault_pic_url(String default_pic_url) {
		this.default_pic_url = default_pic_url;
	}

	public String getProduct_code_all() {
		return product_code_all;
	}

	public void setProduct_code_all(String product_code_all) {
		this.product_code_all = product_code_all;
	}

	/**
	 * Uses last_buying_price as stock_price and quality_days as shelf_dys. PackgeList is created
	 * whenever packageList is non-null, even when it is empty, and a non-null PackgeList is what
	 * makes NObj_ProductMin4Stock.toProductStockDetail add the base single-unit package.
	 */
	public NObj_ProductMin4Stock toProductMin4Stock() {
		NObj_ProductMin4Stock item = new NObj_ProductMin4Stock();
		item.id = this.id;
		item.product_name = this.product_name;
		item.product_code = this.product_code;
		item.stock_qty = this.stock_qty;
		item.stay_qty = this.stay_qty;
		item.stock_price = this.last_buying_price;
		item.sale_price = this.sale_price;
		item.vip_price = this.vip_price;
		item.shelf_dys = this.quality_days;
		item.has_package = this.has_package;
		item.product_pkg_codes = this.product_code_all;
		if (this.packageList != null) {
			item.PackgeList = new ArrayList<NObj_ProductPkgMin4Stock>();
			for(ObjBProductPackaging packItem:this.packageList){
				item.PackgeList.add(packItem.toProductPkgMin4Stock());
			}
		}
		return item;
	}
}
