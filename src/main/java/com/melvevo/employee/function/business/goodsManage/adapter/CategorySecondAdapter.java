/*
 * Backs a list of second-level product categories in which each row shows only the category's
 * cls_name, with no selection state. Rows are inflated from goods_category_second_item, and
 * recycled rows reuse the holder stored in the view tag.
 */
package com.melvevo.employee.function.business.goodsManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.ui.BaseListAdapter;

public class CategorySecondAdapter extends BaseListAdapter<NObj_ProductCate> {

    public CategorySecondAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategorySecondHolder holder;
        if (convertView == null) {
            holder = new CategorySecondHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_category_second_item, null);
            // The name view is found by the id gcfi_tv_name, so the second-level row layout must
            // declare a view with that id.
            holder.nameView = (TextView) convertView.findViewById(R.id.gcfi_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CategorySecondHolder) convertView.getTag();
        }
        holder.nameView.setText(getItem(position).cls_name);
        return convertView;
    }

    private class CategorySecondHolder {
        TextView nameView;
    }
}
