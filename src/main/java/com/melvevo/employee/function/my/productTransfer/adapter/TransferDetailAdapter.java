/*
 * Adapter for the item rows of a transfer. The mode given to the constructor decides whether each
 * row shows a received quantity and a check status, and which field the received quantity comes
 * from.
 */
package com.melvevo.employee.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;

public class TransferDetailAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {

	/**
	 * Mode 0 shows stock_qty_real only for checked rows. Mode 1 always shows real_qty. Any other
	 * value hides both the received quantity and the check status.
	 */
	int mode = 0;
	public TransferDetailAdapter(Context context, int mode) {
		super(context);
		this.mode = mode;
	}

	class ViewHolder {
		TextView qty, productName, barcode, qtyReal, checkStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_product_transfer_detail, null);

			vh.barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
			vh.qty = (TextView) convertView.findViewById(R.id.tv_qty);
			vh.qtyReal = (TextView) convertView
					.findViewById(R.id.tv_qty_real);
			vh.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
			vh.checkStatus = (TextView) convertView.findViewById(R.id.tv_check_status);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ObjBProductStoreTransfer obj = getItem(position);

		// Both optional views are hidden first, so a recycled row never keeps visibility from the
		// product it showed before.
		vh.checkStatus.setVisibility(View.GONE);
		vh.qtyReal.setVisibility(View.GONE);
		if(mode == 0) {
			if(obj.local_is_check) {
				vh.checkStatus.setVisibility(View.VISIBLE);
				vh.qtyReal.setVisibility(View.VISIBLE);
			} else {
				vh.checkStatus.setVisibility(View.GONE);
				vh.qtyReal.setVisibility(View.GONE);
			}
			vh.qtyReal.setText("实收: "+obj.stock_qty_real);
		} else if(mode == 1) {
			vh.checkStatus.setVisibility(View.GONE);
			vh.qtyReal.setVisibility(View.VISIBLE);
			vh.qtyReal.setText("实收: "+obj.real_qty);
		}

		vh.barcode.setText("条码: " + obj.product_code);
		vh.productName.setText("名称: " + obj.product_name);
		vh.qty.setText("数量: " + obj.stock_qty);

		return convertView;
	}

}
