package com.melvevo.employee.function.pos;

/**
 * Result of a payment status query; orderStatus and payStatus both describe the order, one as a
 * code and one as wording, and amount arrives as a string.
 */
class NObj_YeePayStatus {
    public String retCode = "";   //返回码 0成功;1,失败;
    public String retMsg = "";  //返回码信息
    public String sign = "";    //签名信息
    public String resultCode = "";  //接口响应码   SUCCESS  FAIL
    public String resultMsg = "";   //接口请求支付,out_trade_no不能重复
    public String orderNo = "";     //平台唯一订单号
    public String weChatOrderNo = "";   //微信、支付宝平台订单号
    public String orderStatus = ""; //订单状态： 00代表未交易 01代表交易成功 02代表支付中 03代表交易失败 06代表带退款 07代表已退款
    public String payStatus = "";   //未支付，支付成功，支付失败，支付已退款
    public String outTradeNo = "";  //商户订单号
    public String amount = "";      //订单金额
    public String orderType = "";   //订单类型：1代表刷卡交易，2代表APP交易，3代表H5交易 4微信二维码支付 5支付宝二维码支付 6通联订单支持
    public String playformType = "";    //支付平台   1:微信 2:支付宝
    public String remark = "";  //商户扩展信息，返回时原样返回
    public String createTime = "";  //订单创建时间
    public String completeTime = "";    //交易完成时间
    public String fee = "";         //手续费
    public String bankType = "";    //支付方式
}
