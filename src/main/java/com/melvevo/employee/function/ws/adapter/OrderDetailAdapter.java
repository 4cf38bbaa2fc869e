/*
 * Shows one wholesale order as a list of its lines: every row shows one NObj_WSOrderDetail, and
 * row 0 also carries the order's header block. The order itself is not part of the list data;
 * setOrder supplies it, and getView reads it only while drawing position 0. Header and line fields
 * come from one inflated layout cached in a view holder, and the header container is shown or
 * hidden for each row.
 */
package com.melvevo.employee.function.ws.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrderDetail;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.ui.BaseListAdapter;

import java.math.BigDecimal;

public class OrderDetailAdapter extends BaseListAdapter<NObj_WSOrderDetail> {
	/**
	 * Source of the header on row 0; it must be set before the list draws its first row, because
	 * that row reads its fields without a null check.
	 */
	private NObj_WSOrder order;

	public void setOrder(NObj_WSOrder order) {
		this.order = order;
	}

	public OrderDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder vh;
		// Header and line views are all looked up once per inflated row, even though the header
		// views go unused whenever their container is hidden.
		if (convertView == null) {
			vh = new OrderDetailViewHolder();
			convertView = mInflater.inflate(R.layout.item_ws_order_detail, null);

			vh.llTop = (LinearLayout) convertView.findViewById(R.id.ll_layout_top);
			vh.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			vh.tvOrderSrl = (TextView) convertView.findViewById(R.id.tv_order_srl);
			vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			vh.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
			vh.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			vh.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			vh.tvTopSaleNum = (TextView) convertView.findViewById(R.id.tv_top_sale_num);
			vh.tvTopFreeNum = (TextView) convertView.findViewById(R.id.tv_top_free_num);
			vh.tvShouldPay = (TextView) convertView.findViewById(R.id.tv_should_pay);
			vh.tvRealPay = (TextView) convertView.findViewById(R.id.tv_real_pay);
			vh.tvFreePay = (TextView) convertView.findViewById(R.id.tv_free_pay);

			vh.tvGoodsCode = (TextView) convertView.findViewById(R.id.tv_goods_code);
			vh.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			vh.tvSaleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
			vh.tvFreeNum = (TextView) convertView.findViewById(R.id.tv_free_num);
			vh.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
			vh.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);

			convertView.setTag(vh);
		} else {
			vh = (OrderDetailViewHolder) convertView.getTag();
		}

		NObj_WSOrderDetail orderDetail = getItem(position);

		// Only the first row shows the order header
		if (position == 0) {
			vh.llTop.setVisibility(View.VISIBLE);
			vh.tvOrderTime.setText("时间：" + order.order_time);
			vh.tvOrderSrl.setText("单号：" + order.srl);
			vh.tvCustomerName.setText("客户：" + order.vip_name);
			vh.tvStoreName.setText("仓库：" + order.store_name);
			// Codes outside order_type 1–2 and status 1–4 set no text.
			if (order.order_type == 1)
				vh.tvOrderType.setText("货单类型：销售");
			else if (order.order_type == 2)
				vh.tvOrderType.setText("货单类型：退货");

			if (order.status == 1)
				vh.tvOrderStatus.setText("出库状态：新增未审核");
			else if (order.status == 2)
				vh.tvOrderStatus.setText("出库状态：已审核");
			else if (order.status == 3)
				vh.tvOrderStatus.setText("出库状态：已发货");
			else if (order.status == 4)
				vh.tvOrderStatus.setText("出库状态：已完成");

			vh.tvTopSaleNum.setText("数量：" + order.wholesale_num);
			vh.tvTopFreeNum.setText("赠送：" + order.giveaway_num);
			vh.tvShouldPay.setText("总价：" + BigDecimalCalUtil.round(order.real_money.divide(BigDecimal.valueOf(100)), 2));
			vh.tvRealPay.setText("已付：" + BigDecimalCalUtil.round(order.real_money_payed.divide(BigDecimal.valueOf(100)), 2));
			vh.tvFreePay.setText("减免：" + BigDecimalCalUtil.round(order.supplier_paid.divide(BigDecimal.valueOf(100)), 2));
		} else {
			// Hiding is needed on every other row because a reused view may come from row 0 with
			// its header still visible.
			vh.llTop.setVisibility(View.GONE);
		}

		vh.tvGoodsCode.setText("条码：" + orderDetail.product_code);
		vh.tvGoodsName.setText("商品：" + orderDetail.product_name);
		// Quantities print in BigDecimal's own string form with no scaling, unlike the money
		// fields, which are divided by 100 and rounded to two places, so an orig_price of 250 is
		// shown from 2.5.
		vh.tvSaleNum.setText("数量：" + orderDetail.qty);
		vh.tvFreeNum.setText("赠送：" + orderDetail.qty_free);
		vh.tvUnitPrice.setText("单价：" + BigDecimalCalUtil.round(orderDetail.orig_price.divide(BigDecimal.valueOf(100)), 2));
		vh.tvTotalPrice.setText("合计：" + BigDecimalCalUtil.round(orderDetail.real_money.divide(BigDecimal.valueOf(100)), 2));

		return convertView;
	}

	private class OrderDetailViewHolder {
		LinearLayout llTop;
		TextView tvOrderTime, tvOrderSrl, tvCustomerName, tvStoreName, tvOrderType, tvOrderStatus;
		TextView tvTopSaleNum, tvTopFreeNum, tvShouldPay, tvRealPay, tvFreePay;

		TextView tvGoodsCode, tvGoodsName, tvSaleNum, tvFreeNum, tvUnitPrice, tvTotalPrice;

	}
}
