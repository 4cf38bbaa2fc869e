/*
 * Shows stock orders as list rows and offers per-row actions that call the server. The mode value
 * switches the row layout. In mode -1 a delete action appears, the ordered count is hidden, and
 * quantity is labelled as a plain count. Any other mode shows the ordered count and labels
 * quantity as received. Only mode 0 shows the share icon, and only for suppliers whose isOnline is
 * 0. Delete and price-tag submission both post the order id; after a successful delete, that order
 * is removed from the adapter.
 */
package com.melvevo.employee.function.business.stock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagParams;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ShareDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.HashMap;
import java.util.Map;

public class StockListAdapter extends BaseListAdapter<NObj_ProductStockSrl> {
	/**
	 * -1 enables deleting; 0 enables sharing for offline suppliers; any other value shows neither.
	 */
	private int mode;
	public StockListAdapter(Context context){
		super(context);
	}
	/**
	 * Refreshing the list makes every visible row rebind under the new mode.
	 */
	public void setMode(int mode){
		this.mode = mode;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StockListViewHolder holder;
		if (convertView == null) {
			holder = new StockListViewHolder();
			convertView = mInflater.inflate(R.layout.item_stock_list, null);
			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_stock_time);
			holder.accountStatus = (TextView) convertView.findViewById(R.id.tv_stock_status);
			holder.orderNo = (TextView) convertView.findViewById(R.id.tv_stock_srl);
			holder.store = (TextView) convertView.findViewById(R.id.tv_stock_store);
			holder.supplier = (TextView) convertView.findViewById(R.id.tv_stock_supplier);
			holder.stockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
			holder.origStockNum = (TextView) convertView.findViewById(R.id.tv_orig_stock_num);
			holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_stock_money);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.taxStyle = (TextView) convertView.findViewById(R.id.tv_tax_style);
			holder.taxRate = (TextView) convertView.findViewById(R.id.tv_tax_rate);
			holder.taxMoney = (TextView) convertView.findViewById(R.id.tv_tax_money);
			holder.taxTotal=(TextView) convertView.findViewById(R.id.tv_tax_alll_money);
			holder.priceTag = (TextView) convertView.findViewById(R.id.tv_price_tag);
			holder.deleteOrder=(TextView)convertView.findViewById(R.id.tv_del_order);
			convertView.setTag(holder);
		} else {
			holder = (StockListViewHolder) convertView.getTag();
		}
		
		final NObj_ProductStockSrl item = getItem(position);
		if(mode==-1){
			holder.deleteOrder.setVisibility(View.VISIBLE);
			holder.deleteOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The server request is sent only after the user confirms; cancelling does
					// nothing.
					ConfirmDialog dialog=new ConfirmDialog(mContext,"请确认是否删除", "进货单被删除后，将不能恢复，您确认要删除该进货单吗？","确认删除", "不删除",new BaseFragmentDialog.DialogListener() {
						@Override
						public void onOkClick() {
							if(item!=null){
								Map<String, Object> params = new HashMap<String, Object>();
								// The order is identified to the server by its id under the key
								// stockId.
								params.put("stockId", item.id);
								DJ_API.instance().post(mContext,"business/stock/deleteEmployeeStock", params, Object.class, new VolleyFactory.BaseRequest<Object>() {
									@Override
									public void requestSucceed(int url, Object data) {
										Toaster.showMessage(mContext,"该进货单已经从系统中删除！");
										// The row is removed by object, not position, so the right
										// row goes even if the list changed while the request was
										// in flight.
										StockListAdapter.this.removeData(item);
									}

									// On failure the row stays and no message is shown here.
									@Override
									public void requestFailed(int url, String errorReason) {

									}
								},true);
							}
						}

						@Override
						public void onCancelClick() {

						}
					});
					dialog.show();
				}
			});
			// The text is filled in while hidden, so switching mode only needs a rebind.
			holder.origStockNum.setVisibility(View.GONE);
			holder.origStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "订货数：", FormatUtils.identity(item.orig_stock_sum)));
			holder.stockNum.setText(FormatUtils.buildCheckTotalText(mContext, "数量：", FormatUtils.identity(item.stock_num)));
		}else{
			holder.deleteOrder.setVisibility(View.GONE);
			holder.origStockNum.setVisibility(View.VISIBLE);
			holder.origStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "订货数：", FormatUtils.identity(item.orig_stock_sum)));
			holder.stockNum.setText(FormatUtils.buildCheckTotalText(mContext, "实收数：", FormatUtils.identity(item.stock_num)));
		}
		holder.orderTime.setText("时间："+item.order_time);
		if (item.account_type == 0) holder.accountStatus.setVisibility(View.GONE);
		else if (item.account_type == 1) {
			holder.accountStatus.setText("未结算");
			// Shown again here, since a row reused after account_type 0 has the status hidden.
			holder.accountStatus.setVisibility(View.VISIBLE);
			holder.accountStatus.setTextColor(mContext.getResources().getColor(R.color.text_grey_color_cccccc));
        } else if (item.account_type == 2) {
			holder.accountStatus.setText("已结算");
			holder.accountStatus.setVisibility(View.VISIBLE);
			holder.accountStatus.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        }
		// The order number, store and supplier are rebuilt each bind; a missing supplier name
		// shows as the "unknown" placeholder.
		holder.orderNo.setText("单号："+item.srl);
		holder.store.setText("店名："+item.store_name);
		holder.supplier.setText("供货商："+(FormatUtils.isEmpty(item.sup_name) ? "未知" : item.sup_name));
		//在线供应商显示好友图标
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_friend);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set from
		// its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if (item.isOnline == 0) {
			// The icon is cleared for offline suppliers, because a recycled row may still show it
			// from an online one.
			holder.supplier.setCompoundDrawables(null, null, null, null);
			if(mode==0){
				holder.shareIcon.setVisibility(View.VISIBLE);
			}else{
				holder.shareIcon.setVisibility(View.GONE);
			}
		} else {
			holder.supplier.setCompoundDrawables(null, null, drawable, null);
			holder.shareIcon.setVisibility(View.GONE);
		}
		holder.totalMoney.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.toPlainString(item.total_real_pay)));


		// The listener is attached on every bind even while the icon is hidden. The link joins the
		// base share URL, the order id, a slash and the serial, e.g. id 12 and serial S001 give
		// base + "12/S001".
		holder.shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareDialog(mContext, BaseUrl.stockShare + item.id + "/" +item.srl).show(v);
			}
		});

		// An invoice_type outside 0 to 3 leaves type null, and that null is passed to the label
		// builder.
		String type=null;
		if(item.invoice_type==0){
			type="其它";
		}else if(item.invoice_type==1){
			type="增值税";
		}else if(item.invoice_type==2){
			type="普通税";
		}else if(item.invoice_type==3){
			type="收据";
		}
		holder.taxStyle.setText(FormatUtils.buildCheckTotalText(mContext, "收税方式：",type));
		// The rate is shown as stored with a percent sign, e.g. 13 becomes "13%".
		holder.taxRate.setText(FormatUtils.buildCheckTotalText(mContext, "税率：", item.tax_rate + "%"));
		holder.taxMoney.setText(FormatUtils.buildCheckTotalText(mContext, "税金：", FormatUtils.toPlainString(item.tax_money)));
		holder.taxTotal.setText(FormatUtils.buildCheckTotalText(mContext, "含税总额：", FormatUtils.toPlainString(item.tax_amount)));

		// Every row's price-tag button submits a print request with the order id as srlId; only
		// success gives feedback.
		holder.priceTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					NObj_PriceTagParams params = new NObj_PriceTagParams();
					params.srlId = item.id;
					DJ_API.instance().post(mContext,"business/tag/submitProPriceTagPrint", params, Object.class, new VolleyFactory.BaseRequest<Object>() {
						@Override
						public void requestSucceed(int url, Object data) {
							Toaster.showMessage(mContext,"价签提交成功！");
						}

						@Override
						public void requestFailed(int url, String errorReason) {

						}
					},true);
				}
			}
		});
		return convertView;
	}
	
	private class StockListViewHolder {
		TextView orderTime, accountStatus, orderNo, store,
		supplier, stockNum, totalMoney, taxStyle, taxRate,deleteOrder,
                taxMoney,taxTotal,priceTag,origStockNum;
		ImageView shareIcon;
	}

}
