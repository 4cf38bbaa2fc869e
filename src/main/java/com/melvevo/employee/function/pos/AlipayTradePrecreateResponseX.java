package com.melvevo.employee.function.pos;

/**
 * @ClassName: AlipayTradePrecreateResponseX
 * @Description: 二维码生成响应请求字段
 */
class AlipayTradePrecreateResponseX
{
    /**
     * 业务返回值，主要包含返回码、qr_code等. 查看{@link AlipayTradePrecreateResponse}
     */
    public AlipayTradePrecreateResponse alipay_trade_precreate_response = null;

    /**
     * 签名
     */
    public String sign = "";
}
