/*
 * List of NObj_ProductApp records that can also return the product names, in list order.
 */
package com.melvevo.employee.comm.bean;

import java.util.ArrayList;

public class NObj_ProductList extends ArrayList<NObj_ProductApp> {

	public ArrayList<String> getProductNameList(){
		ArrayList<String> result = new ArrayList<String>();
		for(NObj_ProductApp item:this)
			result.add(item.getProduct_name());
		return result;
	}
}
