/*
 * Holds the single wholesale order being edited, plus its customer, in a process-wide singleton
 * shared by every screen that calls getInstance. A caller first runs createOrder or loadOrder,
 * then sets the customer, adds or removes detail lines, and finally calls submitOrder. submitOrder
 * runs prepareOrder to validate and total the order, then posts it and reports through
 * OrderSaveCallback. Customer data flows one way in each direction: loadOrder builds a customer
 * from the order's fields, and setCustomer copies customer fields back into the order. Most
 * methods use order without a null check, so one of the two setup calls must come first.
 */
package com.melvevo.employee.function.ws;

import android.content.Context;

import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.Result;
import com.melvevo.employee.comm.bean.ws.NObj_Customer;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrderDetail;
import com.melvevo.employee.comm.bean.ws.NObj_WSProductEx;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.IdGenerator;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;

public class WSOrderManager {
	/**
	 * Created eagerly, so the order and customer fields persist across screens for the life of the
	 * process.
	 */
	private static WSOrderManager instance = new WSOrderManager();

	/**
	 * Public and read directly by WSPosAct, for example to iterate order.detail in summaryCart.
	 */
	public NObj_WSOrder order = null; // 当前的临时订单
	private NObj_Customer customer = null; // 当前临时客户

	private WSOrderManager() {
	}

	public static WSOrderManager getInstance() {
		return instance;
	}

	/**
	 * 载入已有订单及其客户信息
	 */
	public void loadOrder(NObj_WSOrder order) {
		this.order = order;

		// Only id, company, contact name, phone and address are copied into a fresh customer; any
		// other customer field, such as the price level, keeps the value a new NObj_Customer has.
		customer = new NObj_Customer();
		customer.id = order.vip_id;
		customer.company_name = this.order.store_name;
		customer.contact_name = this.order.vip_name;
		customer.contact_phone = this.order.vip_phone;
		customer.contact_addr = this.order.vip_addr;
	}

	public NObj_Customer getCustomer() {
		return customer;
	}

	public void setCustomer(NObj_Customer v) {
		customer = v;
		// A null customer resets the order's customer fields to 0 and empty strings, so
		// prepareOrder will then reject the order with the select-store message.
		if (customer != null) {
			order.vip_id = customer.id;
			order.store_name = customer.company_name;
			order.vip_name = customer.contact_name;
			order.vip_phone = customer.contact_phone;
			order.vip_addr = customer.contact_addr;
		} else {
			order.vip_id = 0;
			order.store_name = "";
			order.vip_name = "";
			order.vip_phone = "";
			order.vip_addr = "";
		}
	}

	/**
	 * 创建一个新的订单
	 */
	public void createOrder() {
		order = NObj_WSOrder.CreateWSOrder(false);
		// The id is forced to 0 so that prepareOrder treats this order as new and stamps its time
		// and serial.
		order.id = 0;
		customer = null;
	}

	/**
	 * 购物车是否为空
	 */
	public boolean isCartEmpty() {
		// Unlike removeDetail, clearCart aside, this tolerates a missing order and reports it as
		// empty.
		if(order == null){
			return true;
		}
		if(FormatUtils.isListEmpty(order.detail)) return true;
		return false;
	}

	public void removeDetail(NObj_WSOrderDetail detail) {
		order.detail.remove(detail);
	}

	public void clearCart() {
		if (order != null && order.detail != null) {
			order.detail.clear();
		}
	}

	public NObj_WSOrderDetail addDetail(NObj_WSProductEx info) {
		// Building the line is left to the order's CreateDetail; WSPosAct opens the returned
		// detail for editing.
		return order.CreateDetail(info);
	}



	/**
	 * 准备订单
	 */
	public Result prepareOrder() {
		Result result = new Result();
		// New orders get the current time on every prepare, but a serial only when none exists
		// yet, so a retried submit keeps its first srl.
		if (order.id <= 0) {
			order.order_time = DateUtils.now();
			if (FormatUtils.isEmpty(order.srl)) {
				order.srl = IdGenerator.getInstance().timestampId();
			}
		}
		// Validation runs after the stamping, so a rejected order still carries the new time and
		// serial.
		if (order.vip_id <= 0) {
			return new Result(-1, "请选择收货门店！");
		}
		if (order.detail.size() <= 0) {
			return new Result(-1, "请添加商品！");
		}

		// 计算金额
		BigDecimal rel_money = new BigDecimal(0);
		BigDecimal real_money = new BigDecimal(0);
		// Totals are summed from the lines: for example, payable 500 and 300 with real 450 and 300
		// give rel_money 800 and real_money 750.
		for (NObj_WSOrderDetail detail : order.detail) {
			rel_money = rel_money.add(detail.payable_money);
			real_money = real_money.add(detail.real_money);
		}

		// 订单状态与金额
		order.status = 0;
		// Each prepare resets the status to 0, clears its description and marks the order
		// unsettled. Both payrel_money and payable_money receive the payable sum.
		order.status_desc = "";
		order.settle_status = 0; // 未结算
		order.payrel_money = rel_money;
		order.real_money = real_money;
		order.payable_money = rel_money;
		return result;
	}

	/**
	 * Levels 1 to 5 pick ws_vip_price1 to ws_vip_price5. Any other value, such as 0 or 7, falls
	 * back to vip_price1.
	 */
	public double getWholesalePrice(NObj_Product product, int priceLevel) {
		if (priceLevel == 1) {
			return product.ws_vip_price1;
		}
		if (priceLevel == 2) {
			return product.ws_vip_price2;
		}
		if (priceLevel == 3) {
			return product.ws_vip_price3;
		}
		if (priceLevel == 4) {
			return product.ws_vip_price4;
		}
		if (priceLevel == 5) {
			return product.ws_vip_price5;
		}
		return product.vip_price1;
	}

	/**
	 * 校验并提交订单
	 */
	public void submitOrder(Context mContext, final OrderSaveCallback saveCall) {
		Result prepareResult = prepareOrder();
		// Only code 0 proceeds. On any other code the message is toasted and nothing is posted.
		if (prepareResult.code != 0) {
			Toaster.showMessage(mContext, prepareResult.msg);
			return;
		}
		// The whole current order is sent as the request body; the response body is ignored.
		CApi api = new CApi(order);
		DJ_API.instance().post(mContext, BaseUrl.host_ws, "saveOrUpdateWholesaleOrder", api, Object.class, new VolleyFactory.BaseRequest<Object>() {
			@Override
			public void requestSucceed(int status, Object result) {
				// This passes the manager's order as read when the response arrives, not the
				// response; if the order were replaced in the meantime, the new one would be
				// reported.
				saveCall.onSaved(status, WSOrderManager.this.order);
			}

			@Override
			public void requestFailed(int status, String msg) {
				saveCall.onSaveFailed(status, msg);
			}
		}, true);
	}

	public interface OrderSaveCallback {
		public void onSaved(int status, NObj_WSOrder msg);

		public void onSaveFailed(int status, String msg);
	}
}
