/*
 * Shows one stock document's product lines in a list and lets rows be removed. New items are
 * merged by replacing existing rows that share the same product, supplier and package-product ids.
 * Each row shows ordered, received, giveaway, inventory, price and subtotal figures. A delete icon
 * appears only while delete mode is on, and removal goes through a confirmation dialog. After a
 * confirmed removal, the optional listener is told the position of the removed row.
 */
package com.melvevo.employee.function.business.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class StockDetailAdapter2 extends BaseListAdapter<NObj_ProductStockDetail>{

	/**
	 * Read on every bind; setShowDelete refreshes the list so visible rows pick up the change.
	 */
	private boolean showDelete;
	/**
	 * May be null; the delete callback checks for it before calling.
	 */
	private OnDeleteListener listener;
	
	public StockDetailAdapter2(Context context, OnDeleteListener listener){
		super(context);
		this.listener = listener;
	}
	
	public void setShowDelete(boolean showDelete){
		this.showDelete = showDelete;
		notifyDataSetChanged();
	}
	
	@Override
    public void addData(List<NObj_ProductStockDetail> list) {
		// The list is created on first use so the size check below can run.
		if(mBeanList == null){
			mBeanList = new ArrayList<NObj_ProductStockDetail>();
		}
		// A null or empty list changes nothing and does not refresh the view.
		if(list != null && list.size() > 0){
			if(mBeanList.size() > 0){
				// The loop walks a copy, so removing from the live list does not disturb the
				// iteration.
				ArrayList<NObj_ProductStockDetail> blist = new ArrayList<NObj_ProductStockDetail>();
				blist.addAll(this.getBeanList());
				for(NObj_ProductStockDetail bd: blist){
					for(NObj_ProductStockDetail aBean: list){
						// Example: with rows A(p1,s1,k0) and B(p2,s1,k0), adding A'(p1,s1,k0) and
						// C leaves B, A', C, so matches move to the end; duplicates inside the
						// incoming list itself are kept.
						if(aBean.product_id == bd.product_id && aBean.sup_id == bd.sup_id 
								&& bd.package_product_id == aBean.package_product_id){
							this.getBeanList().remove(bd);
						}
					}
				}
			}
			this.getBeanList().addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StockDetailViewHolder holder;
		if (convertView == null) {
			holder = new StockDetailViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stock_detail, null);
			holder.productCode = (TextView) convertView.findViewById(R.id.tv_product_code);
			holder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.stockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
			holder.origStockNum = (TextView) convertView.findViewById(R.id.tv_orig_stock_num);
			holder.freeNum = (TextView) convertView.findViewById(R.id.tv_free_num);
			holder.storageNum = (TextView) convertView.findViewById(R.id.tv_storage_num);
			holder.buyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
			holder.money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			//已校验字段
			holder.checkStockStatus = (TextView) convertView.findViewById(R.id.tv_check_stock_list_status);
			//赠品
			holder.giveaway = (TextView) convertView.findViewById(R.id.tv_giveway);
			convertView.setTag(holder);
		} else {
			holder = (StockDetailViewHolder) convertView.getTag();
		}
		
		final NObj_ProductStockDetail item = getItem(position);
			holder.productCode.setText("条码："+item.product_code);
			//订货字段
			Double sn = FormatUtils.parseDoubleOrZero(item.orig_stock_num);
			Double gn = FormatUtils.parseDoubleOrZero(item.orig_giveaway_num);
			// The ordered figure is the ordered quantity plus the ordered giveaway quantity, e.g.
			// 10 and 2 show as 12.
			holder.origStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "订货：", FormatUtils.toPlainString(sn+gn)));
			//实收、赠品字段
			if(item.is_giveaway==1){
				//是赠品
				holder.giveaway.setVisibility(View.GONE);
				holder.stockNum.setText(FormatUtils.buildCheckTotalText(mContext, "实收：", FormatUtils.identity(item.stock_num)));
				holder.freeNum.setVisibility(View.VISIBLE);
				// The giveaway line is shown only in this branch and is hidden in the other.
				holder.freeNum.setText(FormatUtils.buildCheckTotalText(mContext, "赠品：", FormatUtils.identity(item.giveaway_num)));
			}else{
				holder.giveaway.setVisibility(View.VISIBLE);
				holder.stockNum.setText(FormatUtils.buildCheckTotalText(mContext, "实收：", FormatUtils.identity(item.stock_num)));
				holder.freeNum.setVisibility(View.GONE);
				// The text is set even though the line is hidden, so a reused view never keeps
				// another row's value.
				holder.freeNum.setText(FormatUtils.buildCheckTotalText(mContext, "赠品：", "0.000"));
				
			}
			holder.productName.setText("品名："+item.product_name);
			holder.storageNum.setText(FormatUtils.buildCheckTotalText(mContext, "库存：", FormatUtils.identity(item.stock_qty)));
			holder.buyPrice.setText(FormatUtils.buildCheckTotalText(mContext, "进价：", FormatUtils.formatCurrencyString(item.stock_price)));
			// The subtotal is received quantity times purchase price, e.g. 3 × 2.50 gives 7.50.
			holder.money.setText(FormatUtils.buildCheckTotalText(mContext, "小计：", FormatUtils.formatCurrency(FormatUtils.multiply(item.stock_num, item.stock_price))));
		
		if(showDelete){
			holder.deleteIcon.setVisibility(View.VISIBLE);
			// The listener is attached only in delete mode and captures this bind's position.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialog dialog = new ConfirmDialog(mContext, "确定删除该商品吗？", 
							new BaseFragmentDialog.DialogListener() {
						
						@Override
						public void onOkClick() {
							// The row is removed before the listener runs, so the listener gets
							// the index the removed row had.
							StockDetailAdapter2.this.removeData(position);
							if(listener != null){
								listener.onItemDelete(position);
							}
						}
						
						@Override
						public void onCancelClick() {
							
						}
					});
					dialog.show();
				}
			});
		}else{
			holder.deleteIcon.setVisibility(View.GONE);
		}
		// Both branches set visibility, because a recycled view may still carry the previous row's
		// state.
		if(item.local_is_check_stock){
			holder.checkStockStatus.setVisibility(View.VISIBLE);
		}else{
			holder.checkStockStatus.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class StockDetailViewHolder {
		TextView productCode, productName, stockNum, origStockNum ,freeNum, 
		storageNum, buyPrice, money,
		checkStockStatus,giveaway;
		ImageView deleteIcon;
	}
	
	public interface OnDeleteListener {
		public void onItemDelete(int position);
	}
	
}
