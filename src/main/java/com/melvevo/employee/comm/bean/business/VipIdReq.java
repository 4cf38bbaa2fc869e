/*
 * Paged request, through CommPageParams, that adds a single vip_id field defaulting to zero.
 */
package com.melvevo.employee.comm.bean.business;

import com.melvevo.employee.comm.params.CommPageParams;

public class VipIdReq extends CommPageParams {
    public int vip_id;
}
