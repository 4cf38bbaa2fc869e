/*
 * Request body with a single int field, sid, which is zero unless set.
 */
package com.melvevo.employee.comm.bean.business;

public class BaseStoreReq {
    public int sid;
}
