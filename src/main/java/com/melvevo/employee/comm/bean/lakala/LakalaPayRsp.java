package com.melvevo.employee.comm.bean.lakala;

/**
 * Payment reply with every field as a string; time_stamp is formatted yyyyMMddHHmmssSSS.
 */
public class LakalaPayRsp {

    public String msg_tp;//": "返回标识：0:交易 1:查询]"

    public String pay_tp;//": "支付方式: 1:微信 2:支付宝",

    public String time_stamp;//": "订单创建时间yyyyMMddHHmmssSSS",

    public String order_no;//": "订单号",

    public String refernumber;//": "流水号",

    public String txndetail;//": "订单详情",

    public String adddataword;//": "附加信息",

    public String reason;//": "异常原因",
}
