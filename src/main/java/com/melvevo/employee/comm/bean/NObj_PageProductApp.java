/*
 * A page of products that can also be turned into a list of names or into a separate product list.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品信息数据结构
 */
public class NObj_PageProductApp extends NObj_PageB<NObj_ProductApp> implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 将行商品转化为商品名称list
	 */
	public ArrayList<String> getProductNameList(){
		
		ArrayList<String> productNameList = new ArrayList<String>();
		
		// Each name comes from getProduct_name on each row, in row order. An empty page gives an
		// empty list.
		for(NObj_ProductApp product:rows){
			productNameList.add(product.getProduct_name());
		}
		
		return productNameList;
		
	}
	
	/**
	 * 将行商品转化为ArrayList<NObj_ProductApp> list
	 */
	
	public ArrayList<NObj_ProductApp> getProductList(){
		
		ArrayList<NObj_ProductApp> productNameList = new ArrayList<NObj_ProductApp>();
		
		// Builds a new list holding the same row objects. Adding or removing items in it leaves
		// rows unchanged, but edits to an item show in both lists.
		for(NObj_ProductApp product:rows){
			productNameList.add(product);
		}
		
		return productNameList;
		
	} 

}
