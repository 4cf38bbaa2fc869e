package com.melvevo.employee.comm.params;

/**
 * Wholesale order query; the time range and srl default to null rather than empty strings.
 */
public class ReqWsOrderParams
{
	public String BeginTime = null;
	public String EndTime =null;
	public String srl = null;
	public int vip_id = 0;
	//订单类型 默认为0查所有 1商家=>供应商 2连锁店=>商家 3商家=>消费者
	public int order_type = 0;
	//0默认 1打印
	public int status = 0;
	//0默认 1已清帐 2未清帐
	public int settle_status = 0;
	public int srlId = 0;
    //0默认 1已清帐 2未清帐
	public int querySettleStatus = 0;
}
