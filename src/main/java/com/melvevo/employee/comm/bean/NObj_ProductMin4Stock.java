/*
 * Compact stock view of a product, filled by NObj_ProductApp.toProductMin4Stock and converted into
 * an NObj_ProductStockDetail.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.List;

public class NObj_ProductMin4Stock implements Serializable {

	public int id = 0;
	public String product_code = "";
	public String product_name = "";
	public String stock_qty = "0";
	public String stay_qty = "0";
	public String stock_price;
	public String sale_price;
	public String vip_price;
	public String shelf_dys = "";
	public int has_package = 0;
	public String product_pkg_codes = "";

	/**
	 * Null means no package handling. A non-null list, even an empty one, makes
	 * toProductStockDetail add the base product as a package.
	 */
	public List<NObj_ProductPkgMin4Stock> PackgeList = null;

	/**
	 * The detail's own stock_price is always "0" and its supplier is cleared, while the appended
	 * base package keeps this object's stock_price. Packages keep their list order with the base
	 * item last, so two packages give three entries.
	 */
	public NObj_ProductStockDetail toProductStockDetail() {

		NObj_ProductStockDetail stockDetail = new NObj_ProductStockDetail();
		stockDetail.product_id = id;
		stockDetail.stock_price = "0";
		stockDetail.sale_price = sale_price;
		stockDetail.vip_price = vip_price;
		stockDetail.product_name = product_name;
		stockDetail.product_code = product_code;
		stockDetail.sup_name = "";
		stockDetail.sup_id = 0;
		stockDetail.stock_qty = stock_qty;
		stockDetail.stay_qty = stay_qty;
		stockDetail.shelf_dys = shelf_dys;
		stockDetail.has_package = has_package;

		if (PackgeList != null) {
			// the base product itself is appended as a single-unit package
			NObj_ProductPkgMin4Stock item = new NObj_ProductPkgMin4Stock();

			// Id 0, with atom_product_id pointing at this product and a count of "1", describes
			// the base unit.
			item.id = 0;
			item.atom_product_id = this.id;
			item.atom_product_num = "1";
			item.product_code = this.product_code;
			item.product_name = this.product_name;
			item.sale_price = this.sale_price;
			item.shelf_dys = this.shelf_dys;
			item.stock_price = this.stock_price;
			item.vip_price = this.vip_price;

			stockDetail.packageList.addAll(PackgeList);
			stockDetail.packageList.add(item);
		}

		return stockDetail;
	}
}
