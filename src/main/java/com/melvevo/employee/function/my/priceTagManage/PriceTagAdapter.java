/*
 * Shows price-tag products as rows with name, barcode and a delete icon that removes the row after
 * confirmation. addData merges rather than simply appending. Any existing row with the same pid
 * and atom_product_id as an incoming item is dropped, and then all incoming items are added at the
 * end.
 */
package com.melvevo.employee.function.my.priceTagManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 价签适配器
 */
public class PriceTagAdapter extends BaseListAdapter<NObj_PriceTagUnderBean> {

	public PriceTagAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position,  View view, ViewGroup viewGroup) {
		PriceTagViewHolder holder;
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_price_tag, null);
			holder = new PriceTagViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_product_name);
			holder.codeView = (TextView) view.findViewById(R.id.tv_product_code);
			holder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
			view.setTag(holder);
		}else{
			holder = (PriceTagViewHolder) view.getTag();
		}
		
		NObj_PriceTagUnderBean bean = getItem(position);
		holder.nameView.setText("品名：" + (TextUtils.isEmpty(bean.product_name) ? "" : bean.product_name));
		holder.codeView.setText("条码：" + (TextUtils.isEmpty(bean.product_code) ? "" : bean.product_code));
		
		// The listener is set on every bind, so a recycled row's icon deletes the position it
		// currently shows.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ConfirmDialog(mContext, "确定删除该商品价签吗？", new BaseFragmentDialog.DialogListener() {
					
					@Override
					public void onOkClick() {
						removeData(position);
					}
					
					@Override
					public void onCancelClick() {}
				}).show();
			}
		});
		
		return view;
	}
	
	/**
	 * 添加数据方式
	 */
	@Override
	public void addData(List<NObj_PriceTagUnderBean> items) {
		// 先将已经有的价签列表中的和待添加的进行过滤。
		if (mBeanList == null) {
			mBeanList = new ArrayList<NObj_PriceTagUnderBean>();
		}

		if (items != null && items.size() > 0) {
			// Existing rows are iterated through a copy, because removing from the list being
			// iterated would throw ConcurrentModificationException.
			if (mBeanList.size() > 0) {
				ArrayList<NObj_PriceTagUnderBean> copy = new ArrayList<>();
				copy.addAll(getBeanList());
				for (NObj_PriceTagUnderBean bean : copy) {
					for (NObj_PriceTagUnderBean bean1 : items) {
						// A row matches only if both ids are equal, so entries differing in
						// atom_product_id stay separate. For example, rows [A(pid 5, atom 0),
						// B(pid 6, atom 0)] plus items [A2(pid 5, atom 0)] give [B, A2], with the
						// replaced product moving to the end.
						if (bean1.pid == bean.pid
								&& bean1.atom_product_id == bean.atom_product_id) {
							getBeanList().remove(bean);
						}
					}
				}
			}

			getBeanList().addAll(items);
			// The view is refreshed only when something was added; null or empty items leave the
			// list and view untouched.
			notifyDataSetChanged();
		}
	}
	
	static class PriceTagViewHolder{
		TextView nameView; //品名
		TextView codeView; //商品码
		ImageView deleteView; //删除
	}

}
