/*
 * Total trade amount as a yuan string, plus the matching order list.
 */
package com.melvevo.employee.comm.bean.pay;

import java.util.List;

public class NObj_AcctHomeSummary {
    public String total_amount ="0.0";//总交易金额，单位元
    public List<NObj_OnlinePayOrder> orderList = null;//订单列表
}
