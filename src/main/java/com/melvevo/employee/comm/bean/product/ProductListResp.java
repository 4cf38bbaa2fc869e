/*
 * A response holding the products changed after a query time, together with packaging records and
 * that time, all reached through getters and setters. It is serializable with a fixed version id.
 */
package com.melvevo.employee.comm.bean.product;

import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.ObjBProductPackaging;

import java.io.Serializable;
import java.util.List;

/**
 * 添加商品业务
 */
public class ProductListResp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 查询商品的更新时间
	 */
	private String queryUpdateTime;
	public String getQueryUpdateTime() {
		return queryUpdateTime;
	}
	public void setQueryUpdateTime(String queryUpdateTime) {
		this.queryUpdateTime = queryUpdateTime;
	}
	/**
	 * 查询的商品事时间之后的商品信息
	 */
	private List<NObj_ProductApp> proList;
	/**
	 * Paired with proList. Both lists stay null until set, so readers must handle null.
	 */
	private List<ObjBProductPackaging> packageList;
	public List<NObj_ProductApp> getProList() {
		return proList;
	}
	public void setProList(List<NObj_ProductApp> proList) {
		this.proList = proList;
	}
	public List<ObjBProductPackaging> getPackageList() {
		return packageList;
	}
	public void setPackageList(List<ObjBProductPackaging> packageList) {
		this.packageList = packageList;
	}
	



}
