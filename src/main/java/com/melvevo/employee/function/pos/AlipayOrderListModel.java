package com.melvevo.employee.function.pos;

/**
 * 订单内容列表
 *
 */
class AlipayOrderListModel
{
	/** 【必须】	商户订单号*/
    public String out_trade_no = "";
    
    /** 支付场景*/
    public String scene = "";
    
    /** 支付授权码*/
    public String auth_code = "";
    
    /** 【必须】	订单标题*/
    public String subject = "";
    
    /** 【可选】	对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body*/
    public String body = "";
	
	/** 【必须】	订单总金额，单位为元，精确到小数点后兩位，取值范围[0.01,100000000] */
    public String total_amount = "";
	
	/** 【可选】	商户操作员编号*/
	public String operator_id = "";
	
	/** 【可选】	商户机具终端编号*/
    public String terminal_id = "";

	/** 【可选】该笔订单允许的最晚付款时间，逾期将关闭交易*/
    public String time_expire = "";
}
