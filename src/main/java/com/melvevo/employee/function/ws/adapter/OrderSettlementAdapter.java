/*
 * Lists wholesale orders for settlement with a select icon on each row, drawing the same order
 * fields as the other order lists plus a selected or unselected image taken from each order's
 * localIsSelect flag. Tapping the icon only reports the row position to the OnSelectListener given
 * at construction. The adapter never changes the flag itself, so the icon changes only when the
 * row is drawn again after the flag has been updated.
 */
package com.melvevo.employee.function.ws.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.ui.BaseListAdapter;

import java.math.BigDecimal;

public class OrderSettlementAdapter extends BaseListAdapter<NObj_WSOrder> {

	/**
	 * May be null, in which case taps on the icon do nothing.
	 */
	private OnSelectListener listener;

	public interface OnSelectListener {

		void onSelect(int position);
	}

	public OrderSettlementAdapter(Context context, OnSelectListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SettlementViewHolder vh;
		if (convertView == null) {
			vh = new SettlementViewHolder();
			convertView = mInflater.inflate(R.layout.item_ws_order_settlement, null);

			vh.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			vh.tvOrderSrl = (TextView) convertView.findViewById(R.id.tv_order_srl);
			vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			vh.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
			vh.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			vh.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			vh.tvSaleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
			vh.tvFreeNum = (TextView) convertView.findViewById(R.id.tv_free_num);
			vh.tvShouldPay = (TextView) convertView.findViewById(R.id.tv_should_pay);
			vh.tvRealPay = (TextView) convertView.findViewById(R.id.tv_real_pay);
			vh.tvFreePay = (TextView) convertView.findViewById(R.id.tv_free_pay);
			vh.ivSelect = (ImageView) convertView.findViewById(R.id.ib_select);

			convertView.setTag(vh);
		} else {
			vh = (SettlementViewHolder) convertView.getTag();
		}

		NObj_WSOrder order = getItem(position);

		vh.tvOrderTime.setText("时间：" + order.order_time);
		vh.tvOrderSrl.setText("单号：" + order.srl);
		vh.tvCustomerName.setText("客户：" + order.vip_name);
		vh.tvStoreName.setText("仓库：" + order.store_name);
		// Codes outside order_type 1–2 and status 1–4 leave those two labels unset.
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

		vh.tvSaleNum.setText("销售：" + order.wholesale_num);
		vh.tvFreeNum.setText("赠送：" + order.giveaway_num);
		// Stored amounts are divided by 100 and rounded to two places, so a supplier_paid of 500
		// is shown from 5.
		vh.tvShouldPay.setText("总价：" + BigDecimalCalUtil.round(order.real_money.divide(BigDecimal.valueOf(100)), 2));
		vh.tvRealPay.setText("已付：" + BigDecimalCalUtil.round(order.real_money_payed.divide(BigDecimal.valueOf(100)), 2));
		vh.tvFreePay.setText("减免：" + BigDecimalCalUtil.round(order.supplier_paid.divide(BigDecimal.valueOf(100)), 2));

		// Both branches set an image, so a reused row never keeps the icon of the order it showed
		// before.
		if (order.localIsSelect)
			vh.ivSelect.setImageResource(R.mipmap.icon_selected);
		else
			vh.ivSelect.setImageResource(R.mipmap.icon_unselect);

		// A new listener is attached on every bind because it captures this call's position;
		// without this, a reused view would report the row it was first drawn for.
		vh.ivSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onSelect(position);
			}
		});

		return convertView;
	}

	private class SettlementViewHolder {
		TextView tvOrderTime, tvOrderSrl, tvCustomerName, tvStoreName, tvOrderType, tvOrderStatus;

		TextView tvSaleNum, tvFreeNum, tvShouldPay, tvRealPay, tvFreePay;

		ImageView ivSelect;

	}
}
