/*
 * Binds each lost-check record to a row of the stock-check list, showing product name, barcode,
 * current stock, customer-held stock, last check time and checker. Rows follow the view-holder
 * pattern: a row view is inflated and its six text views are looked up only when the list hands
 * over no recycled view, and later calls reuse the cached lookups.
 */
package com.melvevo.employee.function.business.check.CheckLost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductLostCheckSrl;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

public class CheckLostAdapter extends BaseListAdapter<NObj_ProductLostCheckSrl> {

    public CheckLostAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder stored as the tag here
        // is what the else branch reads back when the view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_check_lost_list, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_goods_code);
            holder.stockView = (TextView) convertView.findViewById(R.id.tv_current_stock);
            holder.stayView = (TextView) convertView.findViewById(R.id.tv_current_stay);
            holder.checkTimeView = (TextView) convertView.findViewById(R.id.tv_check_time);
            holder.checkPeopleView = (TextView) convertView.findViewById(R.id.tv_check_people);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NObj_ProductLostCheckSrl bean = getItem(position);
        holder.nameView.setText("名称：" + bean.product_name);
        holder.codeView.setText("条码：" + bean.product_code);
        // Both quantity lines go through the same labelled check-total formatter, with the
        // context, that the check detail rows use.
        holder.stockView.setText(FormatUtils.buildCheckTotalText(mContext, "当前库存：", bean.stock_qty));
        holder.stayView.setText(FormatUtils.buildCheckTotalText(mContext, "客户存货：", bean.stay_qty));
        holder.checkTimeView.setText("盘点时间：" + bean.check_last_time);
        holder.checkPeopleView.setText("盘点人：" + bean.check_name);

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView stockView;
        TextView stayView;
        TextView checkTimeView;
        TextView checkPeopleView;
    }
}
