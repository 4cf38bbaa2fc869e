package com.melvevo.employee.function.pos;

/**
 * Response of a pay-by-auth-code request; amount is in cents, and orderStatus uses codes rather
 * than the wording in payStatus.
 */
class NObj_AuthCodePay {
    public String retCode = "";   //返回码 0成功;1,失败;
    public String retMsg = "";  //返回码信息
    public String sign = "";    //签名信息
    public String resultCode = "";  //接口响应码,SUCCESS,FAIL
    public String resultMsg = "";   //接口请求支付,out_trade_no不能重复
    public String amount = "";  //订单金额，单位分。
    public String description = "";  //订单描述，方便查询时确认ServiceOrderNo，指定交易请求类型SDK对应的流水号  例：99939999
    public String outTradeNo = "";  //商户订单号
    public String orderNo = "";     //收钱吧唯一订单号
    public String weChatOrderNo = "";   //微信、支付宝平台订单号
    public String createTime = "";  //交易创建时间，UTC时间
    public String completeTime = "";    //交易支付完成时间
    public String orderStatus = ""; //订单状态： 00-未支付 01-支付成功02-支付过程中 03-支付失败 06-已退款
    public String payStatus = "";   //未支付，支付成功，支付失败，支付已退款
    public String fee = "";         //手续费
    public String bankType = "";    //支付名称： 微信支付，支付宝
}
