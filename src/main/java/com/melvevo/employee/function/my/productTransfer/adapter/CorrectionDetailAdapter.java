/*
 * List adapter for the rows of a correction record. Each row shows the barcode, the name, the sent
 * quantity, the received quantity and the diff_qty that buildCorrectionSrl calculated. Rows reuse
 * recycled views through the ViewHolder kept in the view tag.
 */
package com.melvevo.employee.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;

public class CorrectionDetailAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {

	int mode = 1;
	public CorrectionDetailAdapter(Context context) {
		super(context);
	}

	class ViewHolder {
		TextView barcode, productName, qty, qtyDiff, qtyReal;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_product_transfer_correction_detail, null);

			vh.barcode = (TextView) convertView.findViewById(R.id.tv_barcode);
			vh.qty = (TextView) convertView.findViewById(R.id.tv_qty);
			vh.qtyDiff = (TextView) convertView.findViewById(R.id.tv_qty_diff);
			vh.qtyReal = (TextView) convertView
					.findViewById(R.id.tv_qty_real);
			vh.productName = (TextView) convertView.findViewById(R.id.tv_product_name);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ObjBProductStoreTransfer obj = getItem(position);

		vh.barcode.setText("条码: " + obj.product_code);
		vh.productName.setText("名称: " + obj.product_name);
		// A row whose id is 0 shows a fixed quantity of 0.000, whatever stock_qty holds.
		if(obj.id == 0) {
			vh.qty.setText("数量: 0.000");
		} else {
			vh.qty.setText("数量: " + obj.stock_qty);
		}
		vh.qtyReal.setText(FormatUtils.buildCheckTotalText(mContext, "实收：", FormatUtils.identity(obj.stock_qty_real)));
		vh.qtyDiff.setText(FormatUtils.buildCheckTotalText(mContext, "差异：", FormatUtils.identity(obj.diff_qty)));

		return convertView;
	}

}
