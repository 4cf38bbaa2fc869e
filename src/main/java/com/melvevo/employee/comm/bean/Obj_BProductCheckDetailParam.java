/*
 * Paged query parameters: store, product, text, and begin and end dates that start as empty
 * strings.
 */
package com.melvevo.employee.comm.bean;

import com.melvevo.employee.comm.params.CommPageParams;

public class Obj_BProductCheckDetailParam extends CommPageParams {

    public int sid;
    public int productId;
    public String queryText;
    public String queryBeginDate = "";
    public String queryEndDate = "";
}
