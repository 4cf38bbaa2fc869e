package com.melvevo.employee.function.pos;

/**
 * Response of an active scan-code payment request; every field is a string, and each defaults to
 * empty so a missing value never reads as null.
 */
class NObj_ActiveScanCodePay {
    public String retCode = "";   //返回码 0成功;1,失败;
    public String retMsg = "";  //返回码信息
    public String sign = "";    //签名信息
    public String resultCode = "";  //接口响应码,SUCCESS,FAIL
    public String resultMsg = "";   //接口请求支付,out_trade_no不能重复
    public String amount = "";  //订单金额，单位分。
    public String outTradeNo = "";  //商户订单号
    public String orderNo = "";     //平台唯一订单
    public String orderType = "";   //订单类型：1代表刷卡交易，2代表APP交易，3代表H5交易 4代表微信扫码交易 5代表支付宝扫码交易
    public String playformType = "";    //1：代表微信普通 2：代表支付宝普通
    public String imgUrl = "";  //微信、支付宝二维码(调起收银台，收银员用微信扫码支付)
    public String prepayId = "";    //微信支付预支付交易会话标识用于后续接口调用中使用，该值有效期为2小时
    public String orderStatus = ""; //订单状态： 00代表未交易 01代表交易成功 02代表支付中 03代表交易失败 06代表带退款 07代表已退款
}
