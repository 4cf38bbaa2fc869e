/*
 * Backs an editable list of products being stock-checked. Each row shows the recorded stock, the
 * stay quantity, original quantities for some rows, and the counted quantity, and classifies the
 * difference as surplus, normal or shortfall. Adding products replaces earlier entries for the
 * same product instead of duplicating them. Each row's delete button asks for confirmation,
 * removes that row, and then notifies the owner through DeleteListener.
 */
package com.melvevo.employee.function.business.check.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductCheckAdapter extends BaseListAdapter<NObj_ProductCheck> {

    private DeleteListener listener;

    private boolean deleteMode;

    /**
     * listener gets onDelete right after removeData has been called for the confirmed row.
     */
    public ProductCheckAdapter(Context context, DeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Calls notifyDataSetChanged so the list rebinds its rows once the flag changes.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }


    @Override
    public void addData(List<NObj_ProductCheck> list) {
        // A null list is ignored. A missing backing list is created first so that addAll has a
        // target.
        if (list == null) return;
        if(mBeanList==null) mBeanList=new ArrayList<>();
        if(mBeanList.size()>0){
            // drop existing entries for products that are added again
            Iterator<NObj_ProductCheck> iterator = getBeanList().iterator();
            while(iterator.hasNext()){
                NObj_ProductCheck bean = iterator.next();
                for(NObj_ProductCheck check:list){
                    if(check.product_id==bean.product_id){
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        mBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_check_product, null);

            holder.goodsNameView = (TextView) view.findViewById(R.id.agi_tv_goods_name);
            holder.lastCheckTimeView = (TextView) view.findViewById(R.id.agi_tv_last_inventory_time);
            holder.inventoryView = (TextView) view.findViewById(R.id.agi_tv_inventory_num);
            holder.keepView = (TextView) view.findViewById(R.id.agi_tv_keep_goods_num);
            holder.origInventoryView = (TextView) view.findViewById(R.id.agi_tv_inventory_num_orig);
            holder.origKeepView = (TextView) view.findViewById(R.id.agi_tv_keep_goods_num_orig);
            holder.thisCheckView = (TextView) view.findViewById(R.id.agi_tv_this_num);
            holder.statusView = (TextView) view.findViewById(R.id.agi_tv_inventory_status);
            holder.deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
            holder.origQtyLayout = (LinearLayout) view.findViewById(R.id.ll_orig_qty);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position is captured as final, so the delete click below removes the row that was bound
        // at this time.
        final NObj_ProductCheck bean = getItem(position);

        holder.goodsNameView.setText("商品名：" + bean.product_name);

        holder.lastCheckTimeView.setText("上次盘点时间：" + (TextUtils.isEmpty(bean.last_ck_time) ? "" : bean.last_ck_time));

        holder.inventoryView.setText("库存：" + bean.stock_qty);
        holder.keepView.setText("寄存：" + bean.stay_qty);

        // Only rows with checkType 2 show the original stock and stay quantities. Other rows hide
        // that block, which matters because a recycled view may have shown it.
        if (bean.checkType == 2){
            holder.origInventoryView.setText("原库存：" + FormatUtils.zeroIfEmpty(bean.orig_stock_qty));
            holder.origKeepView.setText("原寄存：" + FormatUtils.zeroIfEmpty(bean.orig_stay_qty));

            holder.origQtyLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.origQtyLayout.setVisibility(View.GONE);
        }

        holder.thisCheckView.setText("本次盘点：" + bean.chek_qty);

        // The difference is the counted quantity minus stay minus stock, with each value parsed by
        // parseDoubleOrZero. For example, counted 10, stay 2 and stock 5 give 3, so the row shows
        // surplus and status 1. Counted 7 gives 0 and status 0, and counted 6 gives -1 and status
        // -1.
        double checkLost = FormatUtils.parseDoubleOrZero(bean.chek_qty) - FormatUtils.parseDoubleOrZero(bean.stay_qty) - FormatUtils.parseDoubleOrZero(bean.stock_qty);
        if (checkLost > 0) {
            holder.statusView.setText("盘盈");
            // status is written onto the bean here, during binding, so it follows the quantities
            // as they stood at the row's last render.
            bean.status = 1;
        }
        if (checkLost == 0) {
            holder.statusView.setText("正常");
            bean.status = 0;
        }
        if (checkLost < 0) {
            holder.statusView.setText("盘亏");
            bean.status = -1;
        }

        // A new click listener is set on every bind, replacing the one left from whatever row this
        // view showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(mContext, "确定删除该商品吗？", new BaseFragmentDialog.DialogListener() {
                    @Override
                    public void onOkClick() {
                        removeData(position);
                        listener.onDelete();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
            }
        });


        return view;
    }

    public interface DeleteListener {
        void onDelete();
    }

    private class ViewHolder {
        TextView goodsNameView;
        TextView lastCheckTimeView;
        TextView inventoryView;
        TextView keepView;
        TextView thisCheckView;
        TextView statusView;

        TextView origInventoryView;
        TextView origKeepView;

        ImageView deleteButton;

        LinearLayout origQtyLayout;
    }
}
