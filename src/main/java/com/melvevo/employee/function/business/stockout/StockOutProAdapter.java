/*
 * Lists the products of a stock-out order. When the owner enables deletion, each row can be
 * removed after a confirmation dialog, and the removed index is reported to a
 * ProductRemoveListener. addData merges incoming products into the current list by pid and sup_id
 * instead of simply appending, so adding a product that is already listed replaces its row. Each
 * row shows the product's code, name, return quantity, stock, purchase price and subtotal.
 */
package com.melvevo.employee.function.business.stockout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.comm.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class StockOutProAdapter extends BaseListAdapter<StockOutProBean> {

    /**
     * Off until setDeletable(true) is called. It controls delete-icon visibility on every bind,
     * and setDeletable redraws the existing rows.
     */
    private boolean deletable;
    private ProductRemoveListener listener;

    public StockOutProAdapter(Context context, ProductRemoveListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    /**
     * Any existing entry whose pid and sup_id both match an incoming product is removed, then all
     * incoming products are appended. Replaced items therefore move to the end: [A(pid 1), B(pid
     * 3)] plus [A'(pid 1)] gives [B, A']. The nested loop walks a copy, so removing from the live
     * list does not disturb the iteration. Null or empty input only makes sure the list exists and
     * does not redraw.
     */
    @Override
    public void addData(List<StockOutProBean> lists) {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        if (lists != null && lists.size() > 0) {
            if (mBeanList.size() > 0) {
                ArrayList<StockOutProBean> temp = new ArrayList<>();
                temp.addAll(getBeanList());
                for (StockOutProBean right : temp) {
                    for (StockOutProBean tempRight : lists) {
                        if (tempRight.pid == right.pid && tempRight.sup_id == right.sup_id) {
                            getBeanList().remove(right);
                        }
                    }
                }
            }
            getBeanList().addAll(lists);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductHolder holder;
        if (convertView == null) {
            holder = new ProductHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_stockout_pro, null);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.stockNumView = (TextView) convertView.findViewById(R.id.tv_stock_num);
            holder.storageNumView = (TextView) convertView.findViewById(R.id.tv_storage_num);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_buy_price);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_check_stock_list_status);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        StockOutProBean bean = getItem(position);
        holder.codeView.setText("条码：" + bean.product_code);
        holder.nameView.setText("品名：" + bean.product_name);
        holder.stockNumView.setText(FormatUtils.buildCheckTotalText(mContext, "退货数量：", FormatUtils.toPlainString(bean.qty)));
        // stock_qty is passed through as it is, while the other numbers go through toPlainString
        // first.
        holder.storageNumView.setText(FormatUtils.buildCheckTotalText(mContext, "库存：", bean.stock_qty));
        holder.priceView.setText(FormatUtils.buildCheckTotalText(mContext, "进价：", FormatUtils.toPlainString(bean.price)));
        holder.moneyView.setText(FormatUtils.buildCheckTotalText(mContext, "小计：", FormatUtils.toPlainString(bean.total_price)));
        // A hidden icon gets no listener. A shown one gets a fresh listener on each bind, so it
        // captures this row's position.
        if (deletable) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConfirmDialog(mContext, "确定删除该商品吗？", new BaseFragmentDialog.DialogListener() {
                        @Override
                        public void onOkClick() {
                            // The row is removed from the adapter before the listener is told. The
                            // callback therefore receives the index the product had before
                            // removal.
                            removeData(position);
                            if (listener != null) {
                                listener.onProductRemoved(position);
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ProductHolder {
        private TextView codeView;
        private TextView nameView;
        private TextView stockNumView;
        private TextView storageNumView;
        private TextView priceView;
        private TextView moneyView;
        private TextView statusView;
        private ImageView deleteView;
    }

    /**
     * Called after a delete is confirmed, with the adapter position that was just removed.
     */
    public interface ProductRemoveListener {
        void onProductRemoved(int index);
    }
}
