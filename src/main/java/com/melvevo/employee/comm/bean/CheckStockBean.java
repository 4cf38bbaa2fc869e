/*
 * Names one product in a stock check by its index, name and code. The constructor sets all three
 * together.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class CheckStockBean implements Serializable{

	 

		public CheckStockBean(int index, String productName, String productCode) {
			super();
			this.index = index;
			this.productName = productName;
			ProductCode = productCode;
		}
		
		public int index;
		public String productName = "";
		public String ProductCode = "";
		
		
}
