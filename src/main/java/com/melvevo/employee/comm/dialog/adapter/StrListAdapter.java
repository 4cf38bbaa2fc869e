/*
 * Builds rows for a plain string list. Each row shows the string itself; the row view is inflated
 * once and its holder is reused from the view tag on later calls.
 */
package com.melvevo.employee.comm.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;

public class StrListAdapter extends BaseListAdapter<String> {

	public StrListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.item_string, null);
			
			holder.tv_str = (TextView) convertView.findViewById(R.id.tv_str);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The String is set directly as the row text; a null entry shows as empty text.
		holder.tv_str.setText(getItem(position));
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_str;
	}

}
