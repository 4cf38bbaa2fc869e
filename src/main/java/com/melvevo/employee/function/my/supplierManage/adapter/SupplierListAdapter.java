/*
 * Renders each supplier row through a view holder, so recycled rows skip layout inflation and view
 * lookups. Only the name line is shown, prefixed with a label. An icon is drawn at the right end
 * of that line when isOnline is non-zero. The phone, contact and address views are looked up but
 * hidden on every bind.
 */
package com.melvevo.employee.function.my.supplierManage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Supplier;

public class SupplierListAdapter extends BaseListAdapter<NObj_Supplier> {

    public SupplierListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The views are found once here and cached in the tag, and the else branch reads them
            // back for recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sup_management, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_sup_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_sup_phone);
            holder.contactView = (TextView) convertView.findViewById(R.id.tv_sup_contact);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_sup_addr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_Supplier supplierItem = getItem(position);
        holder.nameView.setText("供应商："+(supplierItem.SupName == null?"":supplierItem.SupName));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_friend);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (getItem(position).isOnline == 0) {
            // Both branches set the drawable explicitly because a recycled row may still carry the
            // icon from the supplier it showed before.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        } else {
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        }
        // Hidden on each bind, not just at inflation, so a recycled row never shows these fields.
        holder.contactView.setVisibility(View.GONE);
        holder.phoneView.setVisibility(View.GONE);
        holder.addressView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView contactView;
        TextView addressView;
    }
}
