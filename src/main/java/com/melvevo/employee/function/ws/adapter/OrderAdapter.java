/*
 * Draws one row per wholesale order with a cached view holder, showing time, serial number,
 * customer, store, type, status, counts and three money amounts. Type and status are numeric codes
 * mapped to fixed labels, and stored amounts are divided by 100 and rounded to two places for
 * display. The list reuses rows, so the holder is built once per inflated view and read back from
 * the tag otherwise.
 */
package com.melvevo.employee.function.ws.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.ui.BaseListAdapter;

import java.math.BigDecimal;

public class OrderAdapter extends BaseListAdapter<NObj_WSOrder> {
    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder vh;
        if (convertView == null) {
            vh = new OrderViewHolder();
            // Inflating with a null parent means the layout attributes on the row's root element
            // are not applied as layout params.
            convertView = mInflater.inflate(R.layout.item_ws_order_list, null);

            vh.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            vh.tvOrderSrl = (TextView) convertView.findViewById(R.id.tv_order_srl);
            vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            vh.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
            vh.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            vh.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            vh.tvSaleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
            vh.tvFreeNum = (TextView) convertView.findViewById(R.id.tv_free_num);
            vh.tvShouldPay = (TextView) convertView.findViewById(R.id.tv_should_pay);
            vh.tvRealPay = (TextView) convertView.findViewById(R.id.tv_real_pay);
            vh.tvFreePay = (TextView) convertView.findViewById(R.id.tv_free_pay);
            vh.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(vh);
        } else {
            vh = (OrderViewHolder) convertView.getTag();
        }

        NObj_WSOrder order = getItem(position);

        vh.tvOrderTime.setText("时间：" + order.order_time);
        vh.tvOrderSrl.setText("单号：" + order.srl);
        vh.tvCustomerName.setText("客户：" + order.vip_name);
        vh.tvStoreName.setText("仓库：" + order.store_name);
        // Only order_type 1 and 2 set a type label, and only status 1 to 4 set a status label; any
        // other value sets no text.
        if (order.order_type == 1)
            vh.tvOrderType.setText("货单类型：销售");
        else if (order.order_type == 2)
            vh.tvOrderType.setText("货单类型：退货");

        if (order.status == 1)
            vh.tvOrderStatus.setText("出库状态：新增未审核");
        else if (order.status == 2)
            vh.tvOrderStatus.setText("出库状态：已审核");
        else if (order.status == 3)
            vh.tvOrderStatus.setText("出库状态：已发货");
        else if (order.status == 4)
            vh.tvOrderStatus.setText("出库状态：已完成");

        vh.tvSaleNum.setText("数量：" + order.wholesale_num);
        vh.tvFreeNum.setText("赠送：" + order.giveaway_num);

        // Each amount is divided by 100 and passed to BigDecimalCalUtil.round with 2 places, so a
        // real_money of 12345 is shown from 123.45.
        vh.tvShouldPay.setText("总价：" + BigDecimalCalUtil.round(order.real_money.divide(BigDecimal.valueOf(100)), 2));
        vh.tvRealPay.setText("已付：" + BigDecimalCalUtil.round(order.real_money_payed.divide(BigDecimal.valueOf(100)), 2));
        vh.tvFreePay.setText("减免：" + BigDecimalCalUtil.round(order.supplier_paid.divide(BigDecimal.valueOf(100)), 2));

        return convertView;
    }

    private class OrderViewHolder {
        TextView tvOrderTime, tvOrderSrl, tvCustomerName, tvStoreName, tvOrderType, tvOrderStatus;
        TextView tvSaleNum, tvFreeNum, tvShouldPay, tvRealPay, tvFreePay, tvPay;

    }

}
