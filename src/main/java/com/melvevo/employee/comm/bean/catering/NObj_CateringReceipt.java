/*
 * Catering receipt record holding ids, a receipt code, a print count and the full printed text,
 * all defaulting to zero or empty.
 */
package com.melvevo.employee.comm.bean.catering;

public  class NObj_CateringReceipt {

    public int id = 0;//": "id",
    public int vid = 0;//": "餐饮区域ID",

    public String receipt_code = "";//": "小票编码，唯一",
    public int print_count = 0;//": "打印次数，默认为1,可用作补打",
    public String receipt_content = "";//": "打印小票时，直接记录小票的内容，包括页头和页尾",
}
