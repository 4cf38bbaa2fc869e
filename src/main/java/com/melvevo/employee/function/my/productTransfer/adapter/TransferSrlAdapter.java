/*
 * Adapter for a list of transfer records. Each row shows the store, the number, the date, the kind
 * count, the quantity, the status and the operator. It also marks correction records, which have
 * srl_type 1, as built by CorrectionSrlHolder.
 */
package com.melvevo.employee.function.my.productTransfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;

public class TransferSrlAdapter extends BaseListAdapter<ObjBProductStoreTransferSrl>{

	int mode = 1;
	public TransferSrlAdapter(Context context) {
		super(context);
	}

	/**
	 * The new mode applies only to rows bound after this call. Rows already on screen keep the old
	 * store until the list is redrawn.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	class ViewHolder {
		TextView qty,status,time,srlNo,kind,operator,correctionTag,storeName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null)
		{
			vh=new ViewHolder();
			convertView=mInflater.inflate(R.layout.item_product_adjust, null);

			vh.storeName=(TextView)convertView.findViewById(R.id.tv_store_name);
			vh.srlNo=(TextView)convertView.findViewById(R.id.tv_srl);
			vh.time=(TextView)convertView.findViewById(R.id.tv_time);
			vh.kind=(TextView)convertView.findViewById(R.id.tv_kinds);
			vh.qty=(TextView)convertView.findViewById(R.id.tv_qty);
			vh.status=(TextView)convertView.findViewById(R.id.tv_status);
			vh.operator=(TextView)convertView.findViewById(R.id.tv_name);
			vh.correctionTag=(TextView)convertView.findViewById(R.id.tv_is_correction);
			
			convertView.setTag(vh);
		}
		else
		{
			vh=(ViewHolder) convertView.getTag();
		}
		ObjBProductStoreTransferSrl obj=getItem(position);

		// Mode 1, the default, shows the sending store. Any other mode shows the receiving store.
		if(mode == 1)
			vh.storeName.setText("门店: "+obj.from_store_name);
		else
			vh.storeName.setText("门店: "+obj.to_store_name);
		vh.srlNo.setText("单号: "+obj.srl);
		vh.time.setText("时间: "+obj.transfer_date);
		vh.kind.setText("种类: "+obj.transfer_class);
		vh.qty.setText("数量: "+obj.transfer_num);
		vh.status.setText("状态: "+obj.getStatusStr());
		vh.operator.setText("调货人: "+obj.transfer_name);
		
		// The tag is reset on every bind because row views are recycled.
		vh.correctionTag.setVisibility(View.GONE);
		if(obj.srl_type == 1) {
			vh.correctionTag.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
