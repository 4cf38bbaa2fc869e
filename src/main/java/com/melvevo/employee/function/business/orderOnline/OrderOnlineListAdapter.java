/*
 * Renders one row per online order for the list screen: time, status label, member name and phone,
 * total and address. A holder kept as each row's tag limits the view lookups to the first
 * inflation. getView turns the numeric order_status into its label before filling the row.
 */
package com.melvevo.employee.function.business.orderOnline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_OnlineOrderSrl;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

public class OrderOnlineListAdapter extends BaseListAdapter<NObj_OnlineOrderSrl> {
    public OrderOnlineListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        // A new row is inflated only when convertView is null. Otherwise the tagged holder is
        // reused and only the text changes.
        if (convertView == null){
            holder = new ListItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_online_list, null);
            holder.timeText = (TextView)convertView.findViewById(R.id.iool_order_time);
            holder.statusText = (TextView)convertView.findViewById(R.id.iool_order_status);
            holder.vipText = (TextView)convertView.findViewById(R.id.iool_vip);
            holder.vipPhoneText = (TextView)convertView.findViewById(R.id.iool_vip_phone);
            holder.totalText = (TextView)convertView.findViewById(R.id.iool_total_money);
            holder.addressText = (TextView)convertView.findViewById(R.id.iool_order_addr);
            convertView.setTag(holder);
        }else {
            holder = (ListItemHolder) convertView.getTag();
        }
        NObj_OnlineOrderSrl order = getItem(position);
        holder.timeText.setText("时间："+order.order_time);
        // Maps order_status to a label. Example: 2 gives 已发货|未收货 and 3 gives 已发货. Any value other
        // than -2, -1, 1, 2, 3 or 4 leaves the empty string, which is still passed to
        // buildCheckTotalText after the prefix.
        String status = "";
        if (order.order_status == -2){
            status = "已退货";
        }else if (order.order_status == -1){
            status = "退单中";
        }else if (order.order_status == 1){
            status = "待发货";
        }else if (order.order_status == 2){
            status = "已发货|未收货";
        }else if (order.order_status == 3){
            status = "已发货";
        }else if (order.order_status == 4){
            status = "已完成";
        }
        holder.statusText.setText(FormatUtils.buildCheckTotalText(mContext, "状态：", status));
        holder.vipText.setText("会员："+order.realname);
        holder.vipPhoneText.setText("电话："+ order.mobile);
        // The list shows payable_money here, while the detail screen shows real_money under 应付总额.
        holder.totalText.setText(FormatUtils.buildCheckTotalText(mContext, "总价：", order.payable_money));
        holder.addressText.setText("地址："+order.address);
        return convertView;
    }

    /**
     * Holds the six TextViews of one row so recycled rows skip the lookups.
     */
    private class ListItemHolder{
        TextView timeText;
        TextView statusText;
        TextView vipText;
        TextView vipPhoneText;
        TextView totalText;
        TextView addressText;
    }
}
