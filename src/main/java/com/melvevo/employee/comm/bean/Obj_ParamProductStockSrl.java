/*
 * Paged query parameters for stock orders; every int defaults to 0 and both date strings to null.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

public class Obj_ParamProductStockSrl extends CommPageParams {

    public int sid;
    public int productId;
    public int status;
    public int orderFrom;
    public int stockId;
    public int supId;
    public String queryBeginDate;
    public String queryEndDate;
}
