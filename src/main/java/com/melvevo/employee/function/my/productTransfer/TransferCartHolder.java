/*
 * Singleton cart holding one shared transfer record. The list adapter and other screens add and
 * remove products in its productList.
 */
package com.melvevo.employee.function.my.productTransfer;

import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;

import java.util.ArrayList;

public class TransferCartHolder {
	private ObjBProductStoreTransferSrl srl;
	private static TransferCartHolder instance = new TransferCartHolder();
	private TransferCartHolder() {
		srl = new ObjBProductStoreTransferSrl();
	}
	
	public static TransferCartHolder getInstance() {
		return instance;
	}
	
	public ObjBProductStoreTransferSrl getSrl() {
		return srl;
	}
	
	public void clearProducts() {
		srl.productList.clear();
	}
	
	/**
	 * The cast works only while productList is an ArrayList. Any other List type throws
	 * ClassCastException here.
	 */
	public ArrayList<ObjBProductStoreTransfer> getProducts() {
		return (ArrayList<ObjBProductStoreTransfer>) srl.productList;
	}
	
	public int getProductCount() {
		return srl.productList.size();
	}
	
	/**
	 * Removing first means each pid appears at most once, and a re-added product moves to the
	 * front. For example, [pid 5, pid 7] plus a new pid 7 becomes [new 7, pid 5].
	 */
	public void addProduct(ObjBProductStoreTransfer product) {
		removeProduct(product);
		srl.productList.add(0,product);
	}
	
	/**
	 * Only the first entry with a matching pid is removed. If there is no match, the list is
	 * unchanged.
	 */
	public void removeProduct(ObjBProductStoreTransfer product) {
		boolean exist = false;
		int index = -1;
		for(ObjBProductStoreTransfer obj:srl.productList) {
			index++;
			if(obj.pid==product.pid) {
				exist = true;
				break;
			}
		}
		if(exist) {
			srl.productList.remove(index);
		}
	}
}
