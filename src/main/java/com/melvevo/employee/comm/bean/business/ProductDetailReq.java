/*
 * Request for one product by id, with int switches choosing which extra parts the reply includes;
 * every switch defaults to zero.
 */
package com.melvevo.employee.comm.bean.business;

public class ProductDetailReq {

    public int id;

    public int sid = 0;

    public int needPics = 0;

    public int needPackages = 0;

    public int needStoreStocks = 0;

    public int needSetatomInPackages = 0;//如果联合包， 是否需要联合包子商品 0:没有“我”账号时不加载ProductInPackage 1:没有“我”账号也加载ProductInPackage
}
