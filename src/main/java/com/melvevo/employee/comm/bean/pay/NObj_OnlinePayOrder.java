/*
 * One online payment, refund or cancel record, with the amount held as a string. A new instance
 * defaults to type 0 and pay_status 0 with the success description already set, so status and
 * description must be changed together.
 */
package com.melvevo.employee.comm.bean.pay;

public class NObj_OnlinePayOrder {
    public int id = 0;
    public int uid = 0;
    public int sid = 0;
    public int eid = 0;
    public String machine_code = "";
    public String trade_no = "";
    public String out_trade_no = "";
    public int pay_type = 1;//支付 类型；1:现金；2:银行卡；3:微信；4:支付宝；5:VIP卡；
    public int type =0;//0支付；1：退款；2：撤销
    public String type_desc = "";
    public String srl = "";//订单号
    public String barcode = "";
    public String amount ="0";
    public int pay_status = 0;//默认0 支付成功
    public String pay_status_desc = "支付成功";
    public String qr_code = "";
    public String detail = "";
    public String order_time = "";
    public String remark = "";

}
