/*
 * Binds each NObj_EmployeeSalesSrl row to a list item showing order time, product name, unit
 * price, quantity, amount received, commission and whether it was a sale or a return. Recycled row
 * views are reused through a ViewHolder.
 */
package com.melvevo.employee.function.my.employeeSalesHistory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_EmployeeSalesSrl;

public class SalesHistoryAdapter extends BaseListAdapter<NObj_EmployeeSalesSrl> {

    public SalesHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the seven TextViews of one row view, so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        TextView orderTime;
        TextView goodsName;
        TextView unitPrice;
        TextView buyNum;
        TextView saleTotal;
        TextView saleType;
        TextView percentage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated and tagged with its holder only when the list has no recycled
        // view to offer; otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_employee_sales_history_list, null);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.percentage = (TextView) convertView.findViewById(R.id.tv_guide_percentage);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.unitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
            holder.buyNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
            holder.saleTotal = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.saleType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call, because a reused view still holds the previous
        // row's text.
        NObj_EmployeeSalesSrl item = getItem(position);
        holder.orderTime.setText("时间：" + item.order_time);
        // The price, quantity, amount, commission and type fields go through
        // FormatUtils.buildCheckTotalText with their labels, while the time and product name use
        // plain concatenation.
        holder.percentage.setText(FormatUtils.buildCheckTotalText(mContext, "提成：", item.percentage));
        holder.goodsName.setText("品名：" + item.product_name);
        holder.unitPrice.setText(FormatUtils.buildCheckTotalText(mContext, "单价：", item.sale_price));
        holder.buyNum.setText(FormatUtils.buildCheckTotalText(mContext, "数量：", item.sale_num));
        holder.saleTotal.setText(FormatUtils.buildCheckTotalText(mContext, "实收：", item.real_money));
        // Status 2 is shown as a return ("退货"); any other status is shown as a sale ("销售").
        holder.saleType.setText(FormatUtils.buildCheckTotalText(mContext, "类型：", (item.status == 2) ? "退货" : "销售"));
        return convertView;
    }
}
