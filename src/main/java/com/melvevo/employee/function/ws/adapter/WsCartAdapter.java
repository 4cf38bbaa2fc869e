/*
 * Shows the lines of the current wholesale order as list rows and deletes a line when its delete
 * icon or that icon's container is tapped. The adapter keeps no list of its own: every count and
 * row read goes to WSOrderManager's singleton order.detail, so the rows mirror that shared order.
 * A delete passes from delClickListener through removeItem to the manager, then the list is
 * refreshed and the MPosListener recomputes the cart summary.
 */
package com.melvevo.employee.function.ws.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrderDetail;
import com.melvevo.employee.function.pos.MPosListener;
import com.melvevo.employee.function.ws.WSOrderManager;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;

import java.math.BigDecimal;

public class WsCartAdapter extends BaseListAdapter {

	MPosListener posListener= null;

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	public WsCartAdapter(Context ctx, MPosListener l) {
		super(ctx);

		posListener=l;
	}

	/**
	 * Any exception from the manager or the listener is swallowed, so a failed removal changes
	 * nothing and reports nothing to the caller.
	 */
	public void removeItem(NObj_WSOrderDetail ed){
		try {
			WSOrderManager.getInstance().removeDetail(ed);
			posListener.summaryCart();
		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {
		return WSOrderManager.getInstance().order.detail.size();
	}

	/**
	 * Catches the exception that get throws for an index outside the detail list and returns null
	 * instead.
	 */
	public NObj_WSOrderDetail getDetail(int index){
		try {
			return WSOrderManager.getInstance().order.detail.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as its tag, so the views are looked up
		// only once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wspos, null);

			viewHolder.productCode = (TextView) convertView.findViewById(R.id.tv_product_code);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			viewHolder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
			viewHolder.qtyFree = (TextView) convertView.findViewById(R.id.tv_qty_free);
			viewHolder.wsPrice = (TextView) convertView.findViewById(R.id.tv_ws_price);
			viewHolder.total = (TextView) convertView.findViewById(R.id.tv_total);
			viewHolder.ivDel = (ImageView) convertView.findViewById(R.id.tv_del);
			viewHolder.llDel = (LinearLayout) convertView.findViewById(R.id.ll_del);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Prices are kept in hundredths and divided by 100 for display, e.g. orig_price 1250
		// becomes 12.5 before formatting with #.##; dividing by 100 always terminates, so
		// BigDecimal.divide needs no rounding mode here.
		final NObj_WSOrderDetail detail = getDetail(pos);

		//条码
		viewHolder.productCode.setText(Html.fromHtml("条码：" + detail.product_code));
		//品名
		viewHolder.productName.setText(Html.fromHtml("品名：" + detail.product_name));
		// Each clickable view carries its detail as its tag so the shared listener knows which
		// line to delete; the code and name views also get the listener, but their ids match no
		// case in onClick, so tapping them does nothing.
		viewHolder.productCode.setTag(detail);
		viewHolder.productCode.setOnClickListener(delClickListener);
		viewHolder.productName.setTag(detail);
		viewHolder.productName.setOnClickListener(delClickListener);
		//数量
		viewHolder.qty.setText("数量：" + FormatUtils.formatDecimal(detail.qty, "#.###"));
		//赠送
		viewHolder.qtyFree.setText("赠送：" + FormatUtils.formatDecimal(detail.qty_free, "#.###"));
		//批价
		viewHolder.wsPrice.setText("批价：" + FormatUtils.formatDecimal(detail.orig_price.divide(new BigDecimal(100)), "#.##"));
		//小计
		viewHolder.total.setText("小计：" + FormatUtils.formatDecimal(detail.real_money.divide(new BigDecimal(100)), "#.##"));

		viewHolder.ivDel.setTag(detail);
		viewHolder.ivDel.setOnClickListener(delClickListener);
		viewHolder.llDel.setTag(detail);
		viewHolder.llDel.setOnClickListener(delClickListener);

		return convertView;
	}


	private class ViewHolder {
		TextView productCode;
		TextView productName;
		TextView qty;
		TextView qtyFree;
		TextView wsPrice;
		TextView total;
		ImageView ivDel;
		LinearLayout llDel;
	}

	/**
	 * Shared by every row. After removeItem, notifyDataSetChanged makes the list re-read getCount
	 * from the now shorter order, and summaryCart then runs a second time, having already run
	 * inside removeItem.
	 */
	View.OnClickListener delClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_del:
				case R.id.ll_del: {
					NObj_WSOrderDetail detail = (NObj_WSOrderDetail) v.getTag();
					removeItem(detail);
					notifyDataSetChanged();

					posListener.summaryCart();
					break;
				}
			}
		}
	};

}
