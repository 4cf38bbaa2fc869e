/*
 * Binds each stock-check record to a history row: time, checker, store name, and three counts
 * labelled as total items, check shortfall and check surplus. Rows reuse a view holder cached in
 * the view's tag, so the layout is inflated and its views are looked up only when no recycled view
 * is passed in.
 */
package com.melvevo.employee.function.business.check.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheckSrl;
import com.melvevo.ui.BaseListAdapter;

public class CheckHistoryAdapter extends BaseListAdapter<NObj_ProductCheckSrl> {

    public CheckHistoryAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so the six text views are found once and kept
        // in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_check_history, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.storeView = (TextView) convertView.findViewById(R.id.tv_store);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            holder.lossView = (TextView) convertView.findViewById(R.id.tv_check_loss);
            holder.profitView = (TextView) convertView.findViewById(R.id.tv_check_profit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NObj_ProductCheckSrl bean = getItem(position);
        // The time, checker and store lines are plain concatenations of a label and the bean
        // value.
        holder.dateView.setText("时间：" + bean.ck_time);
        holder.nameView.setText("盘点人：" + bean.check_name);
        holder.storeView.setText("门店：" + bean.store_name);
        // The three counts share one string resource, used as a format pattern filled with a label
        // and a value. The result is parsed with Html.fromHtml, so markup in the resource shows as
        // styled text.
        holder.totalView.setText(Html.fromHtml(String.format(mContext.getString(R.string.check_total_num), "总计：", bean.item_num)));
        holder.lossView.setText(Html.fromHtml(String.format(mContext.getString(R.string.check_total_num), "盘亏：", bean.pankui)));
        holder.profitView.setText(Html.fromHtml(String.format(mContext.getString(R.string.check_total_num), "盘盈：", bean.panying)));
        return convertView;
    }

    private class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView storeView;
        TextView totalView;
        TextView lossView;
        TextView profitView;
    }
}
