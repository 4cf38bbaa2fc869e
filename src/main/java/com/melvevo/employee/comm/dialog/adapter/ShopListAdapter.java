/*
 * Builds rows for a store list, each showing only the store name. The first call for a view
 * inflates item_shoplist and tags it with a holder; later calls with a recycled view read the
 * holder back.
 */
package com.melvevo.employee.comm.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Store;

public class ShopListAdapter extends BaseListAdapter<NObj_Store> {


	public ShopListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_shoplist, null);
			holder.tv_shopname=(TextView) convertView.findViewById(R.id.tv_shopname);
			
			convertView.setTag(holder);
		}else
			holder=(ViewHolder) convertView.getTag();
		
		// The item is fetched on every call, so rebinding a reused view always replaces the
		// previous store's name.
		NObj_Store store=getItem(position);
		holder.tv_shopname.setText(store.store_name);
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_shopname;
	}

}
