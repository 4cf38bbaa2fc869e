/*
 * A sales record with its money figures. Identifiers are nullable Integer, and most amounts are
 * decimal strings defaulting to "0", so any arithmetic needs parsing first. Product lines go in
 * DetailList, which starts as an empty list rather than null.
 */
package com.melvevo.employee.comm.bean.order;

import java.io.Serializable;
import java.util.ArrayList;

public class Nobj_SaleSrl implements Serializable {

	/**
	 * A fixed serial version keeps Java serialization from rejecting stored copies after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public Integer id;

	public Integer uid;

	public Integer sid;

	public Integer eid;

	public String srl;                   //订单号

	public Integer order_class;          //订单模式；0-PDA销售模式

	public Integer order_type;           //订单类型；0-普通订单；1-积分兑换订单

	public String order_time;            //格式：yyyy-MM-dd HH:mm:ss

	public String payment;               //支付方式；1:现金；2:银行卡；3:微信；4:支付宝；5:VIP卡；

	public Integer status;               //状态；；0-为未支付；1-部分支付；2-已全部支付；3-订单锁定；4-为订单取消；

	public String login_name;           //操作人员帐号

	public String store_name;            //门店的名称

	public String emp_name;              //员工名字

	public String real_money="0";              //实际收款（订单+补尾金额）

	public String stock_money="0";             //总成本

	public String payable_money ="0";          //应付金额（商品销售总额）

	public String payrel_money ="0";           //实际付款

	/**
	 * Unlike the neighbouring amounts, this one has no default and stays null unless set.
	 */
	public String payrel_money_sum;      //实际收款（实际付款+补尾金额）

	public String profit_money ="0";           //利润额，

	public String discount_rate ="0";          //抵扣率；

	public String bank_payed="0";             //银行卡支付；

	public String third_payed="0";              //第三方支付；

	public String card_payed="0";                //VIP卡支付 ；+优惠券支付

	public String ticket_payed="0";//代金券支付

    public String cash_payed="0";//现金支付 + 抹零金额

	public String sco_payed="0";//会员积分支付
    public String sco_cost="0";//消耗的会员积分

	public  String vip_name;//会员名称

	/**
	 * A primitive int, so a record with no member reads as 0, not null.
	 */
	public  int  vip_id;//会员id

	public  String   vip_code ;//会员卡号

	public  String   vip_phone;//会员手机号

	public  String   vip_score ;//会员总积分

	public  String   vip_score_type;//消费积分

    public int creditId=0;

    public String endOrderTime="";//本地时间，服务器是本地时间的前7个小时
    public int isScore=0;

    public ArrayList<Nobj_SaleSrlDetail> DetailList=new ArrayList<Nobj_SaleSrlDetail>();
}
