/*
 * Shows the lines of the shared default cart in a list and turns row taps into cart edits. The
 * count and the items are read straight from CartMgr.GetDefaultCart().ProductExts, not from any
 * list the adapter holds. getView tags each clickable view with its cart line so that the one
 * listener mLis knows which line was tapped. Each change is made in place on the cart object: a
 * quantity step, a removal, or an edit through PosProductMoreDialog. After each change the list is
 * refreshed and mPosAct.summaryCart() is called, so the owner can recompute its totals.
 */
package com.melvevo.employee.function.pos.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.Toaster;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.dialog.PosProductMoreDialog;
import com.melvevo.employee.function.pos.CartMgr;
import com.melvevo.employee.function.pos.MPosListener;

import java.text.DecimalFormat;

public class MPosAdapter extends BaseListAdapter<NObj_ProductEx> {


    /**
     * Set by the constructor and called back with summaryCart() after each cart change made here.
     */
    MPosListener mPosAct = null;
    public MPosAdapter(Context context, MPosListener mPosAct) {
        super(context);
        this.mPosAct = mPosAct;
    }

    /*↓↓↓↓↓↓↓↓↓↓↓↓ 后台直接操作收银对象的方法，可置后处理逻辑 ↓↓↓↓↓↓↓↓↓↓↓↓*/
    public void delData(int pos) {
        try {
            // Removes the line by index from the shared cart, then asks the listener to recompute
            // totals. Any exception from either call is caught and dropped, so a failed removal
            // also skips the summary.
            CartMgr.GetDefaultCart().Remove(pos);
            mPosAct.summaryCart();
        } catch (Exception e) {}
    }
    public void delData(NObj_ProductEx ex) {
        try {
            // Same as the index overload, but removes by object. The click handler uses this one,
            // because it only has the tagged item.
            CartMgr.GetDefaultCart().Remove(ex);
            mPosAct.summaryCart();
        } catch (Exception e) {}
    }
    /*↑↑↑↑↑↑↑↑↑↑↑↑ 后台直接操作收银对象的方法，可置后处理逻辑 ↑↑↑↑↑↑↑↑↑↑↑↑*/

    @Override
    public int getCount() {
        // The row count comes from the shared cart. Code that changes the cart elsewhere must call
        // notifyDataSetChanged itself for the list to follow.
        return CartMgr.GetDefaultCart().ProductExts.size();
    }

    @Override
    public NObj_ProductEx getItem(int position) {
        try {
            // An index outside the cart list is caught here and returns null.
            return CartMgr.GetDefaultCart().ProductExts.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a new row and caches its views in a ViewHolder only when there is no recycled
        // view. Otherwise it reuses the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pos, null);
            holder.tv_product_code = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_orig_price = (TextView) convertView.findViewById(R.id.tv_orig_price);
            holder.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
            holder.tv_sale_num = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_add = (ImageView) convertView.findViewById(R.id.tv_add);
            holder.tv_del = (ImageView) convertView.findViewById(R.id.tv_del);
            holder.tv_minus = (ImageView) convertView.findViewById(R.id.tv_minus);
            holder.tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
            holder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NObj_ProductEx item = getItem(position);

        holder.tv_product_code.setText(Html.fromHtml("条码：" + item.Product.product_code));
        holder.tv_product_name.setText(Html.fromHtml("品名：" + item.Product.product_name));
        // Each clickable view carries its cart line as its tag. mLis reads the tag back, so the
        // item must be re-tagged on every bind when rows are recycled.
        holder.tv_product_code.setTag(item);
        holder.tv_product_code.setOnClickListener(mLis);
        holder.tv_product_name.setTag(item);
        holder.tv_product_name.setOnClickListener(mLis);

        // Prices are stored in hundredths and divided by 100 for display. For example, orig_price
        // 1250 shows as "原价：12.5" through plain double-to-string concatenation.
        double orig_price = item.Product.orig_price/100.00;
        double real_price = item.RealPrice /100.00;
        holder.tv_orig_price.setText("原价：" + orig_price);
        holder.tv_real_price.setText("折后："+real_price);
        // "#.000" always prints three decimals and drops a zero integer part. BuyAmount 2 shows as
        // "2.000" and 0.5 shows as ".500".
        DecimalFormat df = new DecimalFormat("#.000");
        holder.tv_sale_num.setText(""+df.format(item.BuyAmount));
        holder.tv_guide.setText("导购：" + item.GuideEmpName);
        // The subtotal is quantity times the hundredths price, divided by 100. For example, 3 ×
        // 1250 / 100 = 37.5, and "#.##" shows it as "37.5" with at most two decimals.
        double total = item.BuyAmount * item.RealPrice / 100.00;
        DecimalFormat df2 = new DecimalFormat("#.##");

        holder.tv_total.setText("小计：" + df2.format(total));
        holder.tv_add.setTag(item);
        holder.tv_add.setOnClickListener(mLis);
        holder.tv_del.setTag(item);
        holder.tv_del.setOnClickListener(mLis);
        holder.ll_del.setTag(item);
        holder.ll_del.setOnClickListener(mLis);
        holder.tv_minus.setTag(item);
        holder.tv_minus.setOnClickListener(mLis);

        return convertView;
    }

    /**
     * Dispatches on the id of the tapped view. Every case reads its cart line from the tag set in
     * getView.
     */
    View.OnClickListener mLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add:
                    NObj_ProductEx it = (NObj_ProductEx) v.getTag();
                    // Quantity stepping is refused for weighed items (IsWeighed == 1); their
                    // amount is left as it is.
                    if(it.Product.IsWeighed == 1){
                        Toaster.showMessage(mContext, "称重商品，不能修改数量");
                        return;
                    }
                    it.BuyAmount += 1;
                    MPosAdapter.this.notifyDataSetChanged();
                    mPosAct.summaryCart();
                    break;
                case R.id.tv_del:
                case R.id.ll_del:
                    // delData already calls summaryCart, so after a successful removal the summary
                    // runs again here.
                    NObj_ProductEx item4 = (NObj_ProductEx) v.getTag();
                    delData(item4);
                    MPosAdapter.this.notifyDataSetChanged();
                    mPosAct.summaryCart();
                    break;
                case R.id.tv_product_code:
                case R.id.tv_product_name:
                    final NObj_ProductEx item2 = (NObj_ProductEx) v.getTag();
                    // Weighed items also cannot open the edit dialog.
                    if(item2.Product.IsWeighed == 1){
                        Toaster.showMessage(mContext, "称重商品，不能修改");
                        return;
                    }

                    if(item2==null)return;
                    // On OK, the dialog's values are written straight onto the cart line.
                    // unitPrice goes into RealPrice, which getView divides by 100 and multiplies
                    // by BuyAmount for the subtotal.
                    PosProductMoreDialog dialog = new PosProductMoreDialog(mContext, item2, new PosProductMoreDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(NObj_ProductEx obj, double saleNum, int is_score, double unitPrice) {
                            obj.BuyAmount = saleNum;
                            obj.RealPrice = unitPrice;
                            obj.is_score = is_score;

                            notifyDataSetChanged();
                            mPosAct.summaryCart();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    dialog.show();
                    break;
                case R.id.tv_minus:
                    NObj_ProductEx it2 = (NObj_ProductEx) v.getTag();
                    if(it2.Product.IsWeighed == 1){
                        Toaster.showMessage(mContext, "称重商品，不能修改数量");
                        return;
                    }
                    // The decrement is clamped so that a line never falls to zero. For example, 1
                    // becomes 0 and is reset to 1, and 0.5 becomes -0.5 and is also set to 1.
                    // Removing a line needs the delete control.
                    it2.BuyAmount -= 1;
                    if (it2.BuyAmount <= 0) it2.BuyAmount = 1;
                    MPosAdapter.this.notifyDataSetChanged();
                    mPosAct.summaryCart();
                    break;
            }
        }
    };

    /**
     * Holds the row's looked-up views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        LinearLayout ll_del;
        TextView tv_product_code, tv_product_name
                , tv_orig_price, tv_real_price, tv_guide;
        TextView tv_sale_num, tv_total;
        ImageView tv_add, tv_del, tv_minus;
    }
}
