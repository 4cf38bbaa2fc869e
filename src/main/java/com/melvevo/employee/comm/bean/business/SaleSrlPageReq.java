/*
 * Paged sale-record query in which sid and eid are marked required, while the sale, product, vip
 * and date-range fields narrow the results.
 */
package com.melvevo.employee.comm.bean.business;

import com.melvevo.employee.comm.params.CommPageParams;

public class SaleSrlPageReq extends CommPageParams {

    /* 必须 start*/
    public int sid;

    public int eid;

    // 过滤条件 start
    public int sale_id;

    public int product_id;

    public int vip_id;

    public String queryBeginDate;

    public String queryEndDate;
    // 过滤条件 end

}
