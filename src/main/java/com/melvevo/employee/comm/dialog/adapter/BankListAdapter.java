/*
 * Builds the rows of a bank picker list. Each row shows the bank name with the logo for the bank's
 * code at the left of the text. A new row is inflated only when no recycled view is passed in;
 * otherwise the holder stored in the view's tag is reused.
 */
package com.melvevo.employee.comm.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.BankBean;
import com.melvevo.employee.comm.helper.BankLogoHelper;

public class BankListAdapter extends BaseListAdapter<BankBean> {

	public BankListAdapter(Context context) {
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
		
		holder.tv_str.setText(getItem(position).bank_name);
		//获取银行图标
        Drawable drawableHoshi = mContext.getResources().getDrawable(BankLogoHelper.getBankLogo(getItem(position).bank_code));
        // setCompoundDrawables draws a drawable only if its bounds are already set, so the logo is
        // sized to its minimum width and height here; without this step the logo would not appear.
        drawableHoshi.setBounds(0, 0, drawableHoshi.getMinimumWidth(),drawableHoshi.getMinimumHeight());
        holder.tv_str.setCompoundDrawables(drawableHoshi,null,null,null);

		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_str;
	}

}
