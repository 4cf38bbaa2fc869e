/*
 * Binds each stock-check detail record to a history detail row, showing the order time, product
 * name, barcode and three quantities: book stock, stay quantity and the counted quantity. Row
 * views are inflated once and then reused through a view holder kept in the view's tag.
 */
package com.melvevo.employee.function.business.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheckDetail;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

public class CheckDetailAdapter extends BaseListAdapter<NObj_ProductCheckDetail> {

    public CheckDetailAdapter(Context activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its six text views; a recycled row
        // reads its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_check_history_detail, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.stockView = (TextView) convertView.findViewById(R.id.tv_stock);
            holder.stayView = (TextView) convertView.findViewById(R.id.tv_stay);
            holder.checkView = (TextView) convertView.findViewById(R.id.tv_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NObj_ProductCheckDetail bean = getItem(position);
        // Date and name are shown as given, without a label, while the barcode and the three
        // quantities carry a prefix.
        holder.dateView.setText(bean.order_time);
        holder.nameView.setText(bean.product_name);
        holder.codeView.setText("条码：" + bean.product_code);
        // Each quantity is passed through FormatUtils.identity and then through the same labelled
        // check-total formatter that the lost-check rows use.
        holder.stockView.setText(FormatUtils.buildCheckTotalText(mContext, "库存：", FormatUtils.identity(bean.book_qty)));
        holder.stayView.setText(FormatUtils.buildCheckTotalText(mContext, "寄存：", FormatUtils.identity(bean.stay_qty)));
        holder.checkView.setText(FormatUtils.buildCheckTotalText(mContext, "盘点：", FormatUtils.identity(bean.real_qty)));

        return convertView;
    }

    private class ViewHolder {
        TextView dateView, codeView, nameView, stockView, stayView, checkView;
    }
}
