/*
 * Groups a store's stock warnings and sales warnings into two lists.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

//销售和库存的预警存放
public class NObj_WarningInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<NObj_StockOrSaleWarning> stockStoreWarnings;// 当前门店库存预警商品

	public ArrayList<NObj_StockOrSaleWarning> saleStoreWarnings;// 当前门店库销售预警商品

	
	 /**
	  * Creates both lists empty, so callers can add to or iterate them without a null check.
	  */
	 public NObj_WarningInfo(){
		 
		 stockStoreWarnings=new ArrayList<>();
		 saleStoreWarnings=new ArrayList<>();
		 
	 }

}
