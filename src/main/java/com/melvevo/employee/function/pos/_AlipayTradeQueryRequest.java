/*
 * Describes a trade query request: a fixed method name and version 1.0, plus the business content,
 * callback addresses, terminal details and extra parameters sent with it.
 */
package com.melvevo.employee.function.pos;

import java.util.Map;

class _AlipayTradeQueryRequest {
    /**
     * alipay.trade.query
     * 获取初始化AopClient时传入的apiMethodName
     */
    public String getApiMethodName() {
        return "alipay.trade.query";
    }

    /**
     * 请参考当前方法所对应的API接口文档
     */
    public String bizContent;

    /**
     * 调用的接口版本，固定为：1.0
     */
    public String apiVersion = "1.0";

    /**
     * Defaults to false, so a request is not marked for encryption unless it is set.
     */
    public boolean needEncrypt = false;

    public Map<String, String> udfParams;

    public String returnUrl;

    public String notifyUrl;

    public String terminalType;

    public String terminalInfo;

    public String prodCode;

}
