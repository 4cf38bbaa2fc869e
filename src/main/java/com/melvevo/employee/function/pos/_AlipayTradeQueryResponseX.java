/*
 * Pairs the signature with the nested trade query response, which default to empty and null until
 * filled.
 */
package com.melvevo.employee.function.pos;

class _AlipayTradeQueryResponseX {

    /**
     * 签名
     */
    public String sign = "";
    /**
     * 请参考对应接口的返回示例
     */
    public _AlipayTradeQueryResponse alipay_trade_query_response = null;
}
