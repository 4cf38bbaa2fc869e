/*
 * Page of NObj_Product rows, with helpers that copy the inherited rows into new lists.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NObj_PageProductPos extends NObj_PageB<NObj_Product>
		implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Collects each row's product_name in row order.
	 */
	public ArrayList<String> getProductNameList(){
		ArrayList<String> result = new ArrayList<String>();
		for(NObj_Product item:this.rows)
			result.add(item.product_name);
		return result;
	}
	/**
	 * Returns a new list holding the same row objects, so changing this list leaves rows
	 * untouched, but edits to an item are shared.
	 */
	public ArrayList<NObj_Product> getProductList(){
		ArrayList<NObj_Product> result = new ArrayList<>();
		for(NObj_Product item:this.rows)
			result.add(item);
		return result;
	}
}
