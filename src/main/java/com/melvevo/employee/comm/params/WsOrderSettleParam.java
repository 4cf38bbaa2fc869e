/*
 * Serializable settlement request: member id, settle type, pay type defaulting to 1 (cash),
 * account and supplier-paid amounts starting at zero, settled order ids, and reference strings.
 */
package com.melvevo.employee.comm.params;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WsOrderSettleParam implements Serializable
{
	public int vipId = 0;
	public int settleType = 0;
	public int payType = 1; //1现金 2 微信 3支付宝
	public BigDecimal accountAmount = new BigDecimal(0);
	public BigDecimal supplierPaid = new BigDecimal(0);
	public List<Integer> srlIds = new ArrayList<>();
	public String settlmentUuid;
	public String payTradeNo;
	public String remark;


}
