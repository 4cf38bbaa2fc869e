/*
 * Price-tag entry that adds name and code to the id pair, built from either a product or a
 * packaging record.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_PriceTagUnderBean extends NObj_PriceTagBean implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public String product_name;
	public String product_code;

	/**
	 * pid comes from getId, which prefers product_id and falls back to id; atom_product_id is set
	 * to 0.
	 */
	public static NObj_PriceTagUnderBean getBeanFromProductBean(
			NObj_ProductApp productBean) {

		NObj_PriceTagUnderBean bean = new NObj_PriceTagUnderBean();
		bean.pid = productBean.getId();
		bean.atom_product_id = 0;
		bean.product_name = productBean.getProduct_name();
		bean.product_code = productBean.getProduct_code();

		return bean;
	}

	/**
	 * Roles are swapped here: pid takes the packaging's atom_product_id and atom_product_id takes
	 * the packaging's own id, so package 31 of product 8 gives pid 8 and atom_product_id 31.
	 */
	public static NObj_PriceTagUnderBean getBeanFromPackagBean(
			ObjBProductPackaging productBean) {
		NObj_PriceTagUnderBean bean = new NObj_PriceTagUnderBean();
		bean.pid = productBean.atom_product_id;
		bean.atom_product_id = productBean.id;
		bean.product_name = productBean.getProduct_name();
		bean.product_code = productBean.getProduct_code();

		return bean;
	}

}
