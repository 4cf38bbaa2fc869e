/*
 * One online order: customer, amounts, delivery, status and payment, each given both as a code and
 * as a display name, plus the receiver's details, timestamps and the product lines in
 * onlineOrderDltList. Status codes sit in int fields and their names in parallel string fields, so
 * code that changes one must keep the other in step. Money fields are strings that default to "0",
 * and onlineOrderDltList stays null until assigned.
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NObj_OnlineOrderSrl implements Serializable {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**支付标识*/
	public int id = 0;
	/**会员标识*/
	public int vip_id = 0;
	/**会员显示。门店物理删除后，会员显示为“散客”*/
	public String vip_name = "";
	/**应付款*/
	public String payable_money = "0";
	/**实付款*/
	public String real_money = "0";
	/**配送方式。1上门自提，2物流运送*/
	public String delivery_type_name;
	/**线上订单状态。1待付款，10已付款，20已配货，30已取货，40退货中，41退货完成，-1已取消*/
	public int order_status;
	/**线上订单状态。1待付款，10已付款，20已配货，30已取货，40退货中，41退货完成，-1已取消*/
	public String order_status_name;
	/**支付状态。1已支付，0未支付*/
	public int pay_status;
	/**支付状态。1已支付，0未支付*/
	public String pay_status_name;
	/**下单时间*/
	public String order_time;
	/**备注*/
	public String remark;
	/**支付宝标识*/
	public String AlipayNo = "";
	/**财付通标识*/
	public String TenpayNo = "";

	/**
	 * 支付方式名称。1支付宝，2微信，10线下
	 */
	public String paytype_name;
	/**
	 * 收货人姓名
	 */
	public String realname;
	/**
	 * 收货人电话
	 */
	public String mobile;
	/**
	 * 收货地址
	 */
	public String address;
	/**
	 * 虚流水号
	 */
	public String srl;
	/**
	 * 发货时间
	 */
	public String  send_time;
	/**
	 * 收货时间
	 */
	public String take_time;
	/**
	 * 退货时间
	 */
	public String return_time;

	/**
	 * 该线上订单的商品列表
	 */
	public ArrayList<NObj_OnlineOrderDetail> onlineOrderDltList;
	

}
