/*
 * Eagerly created singleton; getInstance returns the same instance on every call.
 */
package com.melvevo.employee.comm.bean.product;

public class ProductUtil {

	private static ProductUtil mUtil = new ProductUtil();

	public static ProductUtil getInstance() {
		return mUtil;
	}

	
}
