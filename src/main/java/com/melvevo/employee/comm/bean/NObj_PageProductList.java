/*
 * A page of products returned by the product list query, using the paging fields of NObj_PageB.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

/**
 * 获取商品列表的返回结构
 *
 */
public class NObj_PageProductList extends NObj_PageB<NObj_ProductApp> implements Serializable {


    private static final long serialVersionUID = 1L;

}
