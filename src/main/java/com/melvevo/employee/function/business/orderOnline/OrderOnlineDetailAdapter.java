/*
 * Renders one row per order line for the detail screen's goods list, showing name, unit price,
 * quantity and subtotal. getView stores a holder as the row's tag, so each row's four findViewById
 * lookups run once, when the row is first inflated, and recycled rows only get new text.
 */
package com.melvevo.employee.function.business.orderOnline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_OnlineOrderDetail;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

public class OrderOnlineDetailAdapter extends BaseListAdapter<NObj_OnlineOrderDetail> {
    public OrderOnlineDetailAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailItemHolder holder;
        // A new row is inflated only when convertView is null. In every other case the holder
        // saved with setTag is read back and reused.
        if (convertView == null){
            holder = new DetailItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_online_detail_list, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.ioodl_goods_name);
            holder.priceText = (TextView)convertView.findViewById(R.id.ioodl_goods_unit_price);
            holder.numText = (TextView)convertView.findViewById(R.id.ioodl_goods_num);
            holder.subtotalText = (TextView)convertView.findViewById(R.id.ioodl_total_money);
            convertView.setTag(holder);
        }else {
            holder = (DetailItemHolder) convertView.getTag();
        }
        NObj_OnlineOrderDetail detail = getItem(position);
        holder.nameText.setText("名称："+detail.product_name);
        // Price, quantity and subtotal go through FormatUtils.buildCheckTotalText with a label
        // prefix. The name is joined to its prefix directly.
        holder.priceText.setText(FormatUtils.buildCheckTotalText(mContext,"售价：",detail.sale_price));
        holder.numText.setText(FormatUtils.buildCheckTotalText(mContext,"数量：", detail.sale_num));
        holder.subtotalText.setText(FormatUtils.buildCheckTotalText(mContext,"小计：",detail.real_money));
        return convertView;
    }

    /**
     * Holds the four TextViews of one row so recycled rows skip the lookups.
     */
    private class DetailItemHolder{
        TextView nameText;
        TextView priceText;
        TextView numText;
        TextView subtotalText;
    }
}
