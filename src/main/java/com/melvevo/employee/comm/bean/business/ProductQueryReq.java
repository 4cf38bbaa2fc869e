/*
 * Paged product search request filtered by sid, cid, a free-text value and a product code; the two
 * strings stay null unless set.
 */
package com.melvevo.employee.comm.bean.business;

import com.melvevo.employee.comm.params.CommPageParams;

public class ProductQueryReq extends CommPageParams {
    public int sid = 0;

    public int cid = 0;

    public String queryVal;

    public String queryProductCode;
}
