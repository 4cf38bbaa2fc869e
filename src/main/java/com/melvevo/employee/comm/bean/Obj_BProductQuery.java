/*
 * Paged product query by category, store and name; product_id defaults to 0.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

/**
 * 货品查询的请求参数
 */
public class Obj_BProductQuery extends CommPageParams {

    public int queryCid;   //传首页主键ID 不传全部
    public int sid;
    public String queryName;
    public int product_id = 0;//为0查询所有
}
