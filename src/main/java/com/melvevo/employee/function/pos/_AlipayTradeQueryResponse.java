/*
 * Adds the trade query results to the common response fields. Only the order numbers, trade status
 * and total amount are public; the rest are private and have no accessors in this class.
 */
package com.melvevo.employee.function.pos;

class _AlipayTradeQueryResponse extends _AlipayResponse {

    public String out_trade_no;
    public String trade_no;
    public String trade_status;
    public String total_amount;

    private String buyer_logon_id;
    private String buyer_pay_amount;
    private String open_id;
    private String receipt_amount;
    private String send_pay_date;
    private String buyer_user_id;
    private String invoice_amount;
    private String terminal_id;
    private String store_id;
    private String discount_goods_detail;
    private String industry_sepc_detail;
    private String alipay_store_id;
    private String point_amount;
    private String store_name;


}
