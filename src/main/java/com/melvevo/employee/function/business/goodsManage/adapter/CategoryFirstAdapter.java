/*
 * Backs a list of first-level product categories in which at most one row is highlighted.
 * selectedPosition holds that row's index, and getView colours the matching row white with blue
 * text and every other row with the bg and text colours. setSelectedPosition only stores the
 * index, so rows change colour the next time getView runs for them.
 */
package com.melvevo.employee.function.business.goodsManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.ui.BaseListAdapter;

public class CategoryFirstAdapter extends BaseListAdapter<NObj_ProductCate> {

    /**
     * -1 matches no row index, so the list starts with nothing highlighted.
     */
    private int selectedPosition = -1;

    public CategoryFirstAdapter(Context context) {
        super(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryFirstHolder holder;
        // A recycled row keeps its holder in the view tag, which saves repeating the findViewById
        // lookups.
        if (convertView == null) {
            holder = new CategoryFirstHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_category_first_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.gcfi_ll_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.gcfi_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryFirstHolder) convertView.getTag();
        }
        // Both branches set both colours, so a recycled row that was highlighted before gets reset
        // to the plain colours.
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        } else {
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg));
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.color_text));
        }
        // Each row shows only the category's cls_name.
        holder.nameView.setText(getItem(position).cls_name);
        return convertView;
    }

    private class CategoryFirstHolder {
        LinearLayout layout;
        TextView nameView;
    }
}
