/*
 * Lists wholesale customers, one row per NObj_Customer, keeping a view holder in each row's tag so
 * that reused rows skip the findViewById lookups. Each row shows the company, contact, phone,
 * address and remark, each after a fixed label prefix.
 */
package com.melvevo.employee.function.ws.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_Customer;
import com.melvevo.ui.BaseListAdapter;

public class CustomerAdapter extends BaseListAdapter<NObj_Customer> {
	public CustomerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerViewHolder vh;
		// A new row is inflated and its five text views are cached in the holder, while a reused
		// row gets its holder back from the tag, so every field is set again below for the current
		// item.
		if (convertView == null) {
			vh = new CustomerViewHolder();
			convertView = mInflater.inflate(R.layout.item_ws_customer_list, null);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			vh.tvPerson = (TextView) convertView.findViewById(R.id.tv_customer_person);
			vh.tvPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
			vh.tvAddr = (TextView) convertView.findViewById(R.id.tv_customer_addr);
			vh.tvNote = (TextView) convertView.findViewById(R.id.tv_customer_note);
			convertView.setTag(vh);
		} else {
			vh = (CustomerViewHolder) convertView.getTag();
		}

		NObj_Customer customer = getItem(position);

		vh.tvName.setText("商户：" + customer.company_name);
		vh.tvPerson.setText("联系人：" + customer.contact_name);
		vh.tvPhone.setText("电话：" + customer.contact_phone);
		vh.tvAddr.setText("地址：" + customer.contact_addr);
		vh.tvNote.setText("备注：" + customer.remark);

		return convertView;
	}

	private class CustomerViewHolder {

		TextView tvName, tvPerson, tvPhone, tvAddr, tvNote;

	}
}
