/*
 * Binds each StockOutBean to a recycled row of a stock-out list, showing its date, settlement
 * state, order number, store, supplier, quantity and amount. The list screen passes its current
 * tab status in through setStatus, which redraws the visible rows. getView combines that status
 * with each bean's isOnline flag to decide whether the supplier name gets a trailing icon and
 * whether the share button shows. Tapping share opens a ShareDialog on a URL built from the row's
 * srl_id and srl.
 */
package com.melvevo.employee.function.business.stockout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.dialog.ShareDialog;
import com.melvevo.employee.net.volleyHelp.BaseUrl;

public class StockOutAdapter extends BaseListAdapter<StockOutBean> {

    /**
     * Tab status last passed in by the list screen. It starts at 0, and getView uses it only to
     * decide share-button visibility.
     */
    private int status;

    public StockOutAdapter(Context context) {
        super(context);
    }

    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated and are cached in its tag.
        // Recycled rows reuse that holder instead of searching the layout again.
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.item_stockout_list, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_stock_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_stock_status);
            holder.srlView = (TextView) convertView.findViewById(R.id.tv_stock_srl);
            holder.storeView = (TextView) convertView.findViewById(R.id.tv_stock_store);
            holder.supplierView = (TextView) convertView.findViewById(R.id.tv_stock_supplier);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_stock_num);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_stock_money);
            holder.shareView = (ImageView) convertView.findViewById(R.id.iv_share);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final StockOutBean bean = getItem(position);
        holder.timeView.setText("时间：" + bean.add_date);
                // An account_type of 0 hides the status line. Values 1 and 2 show it as unsettled
                // and settled.
                if (bean.account_type==0){
                    holder.statusView.setVisibility(View.GONE);
                }
                if (bean.account_type==1){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("状态：未结算");
                }
                if (bean.account_type==2){
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText("状态：已结算");
                }

        holder.srlView.setText("单号：" + bean.srl);
        holder.storeView.setText("店名：" + bean.store_name);
        holder.supplierView.setText("供货商：" + (FormatUtils.isEmpty(bean.sup_name) ? "未知" : bean.sup_name));
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
        // its minimum size first.
        Drawable feedDrawable = mContext.getResources().getDrawable(R.mipmap.icon_friend);
        feedDrawable.setBounds(0, 0, feedDrawable.getMinimumWidth(), feedDrawable.getMinimumHeight());
        // Share shows only for an offline supplier (isOnline 0) on the status-0 tab. With isOnline
        // 0 and status 1 it is hidden. With isOnline 1 it is always hidden, and the icon goes to
        // the right of the supplier name instead.
        if (bean.isOnline==0) {
            holder.supplierView.setCompoundDrawables(null, null, null, null);
            if(status==0){
                holder.shareView.setVisibility(View.VISIBLE);
            }else{
                holder.shareView.setVisibility(View.GONE);
            }
        }else{
            holder.supplierView.setCompoundDrawables(null, null, feedDrawable, null);
            holder.shareView.setVisibility(View.GONE);
        }
        holder.numView.setText(FormatUtils.buildCheckTotalText(mContext, "数量：", FormatUtils.toPlainString(bean.total)));
        holder.moneyView.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.toPlainString(bean.amount)));
        // A new listener is attached on every bind so that it captures this row's bean. For
        // example, srl_id 12 and srl "A7" share stockOutShare + "12/A7".
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(mContext, BaseUrl.stockOutShare + bean.srl_id + "/" + bean.srl).show(v);
            }
        });
        return convertView;
    }

    private class ItemHolder {
        private TextView timeView;
        private TextView statusView;
        private TextView srlView;
        private TextView storeView;
        private TextView supplierView;
        private TextView numView;
        private TextView moneyView;
        private ImageView shareView;
    }
}
