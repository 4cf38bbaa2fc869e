/*
 * Holds the precreate reply; AliPayMgr treats code 10000 as success and passes qr_code to the pay
 * listener.
 */
package com.melvevo.employee.function.pos;

/**
 * @ClassName: AlipayTradePrecreateResponse
 * @Description: 二维码生成响应
 */
class AlipayTradePrecreateResponse
{

    private static final long serialVersionUID = 2628765423265581197L;

	/**
	 * 商户订单号
	 */
	public String out_trade_no;
	
    /**
     * 返回码，10000表示成功
     */
    public String code;

    /**
     * 结果中文描述
     */
    public String msg;
    
    /**
     * 返回的二维码链接
     */
    public String qr_code;
}
