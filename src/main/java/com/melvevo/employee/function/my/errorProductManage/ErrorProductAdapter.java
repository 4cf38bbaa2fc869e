/*
 * Binds each problem product to a row showing status, first barcode, name, buying and sale prices,
 * stock and category, each after a fixed Chinese label. Rows reuse inflated views through a holder
 * stored in the view tag, so the seven findViewById lookups run only when a row is first created.
 */
package com.melvevo.employee.function.my.errorProductManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

/**
 * 问题商品管理适配器
 */
public class ErrorProductAdapter extends BaseListAdapter<NObj_ProductApp> {
    /**
     * The item list is held by BaseListAdapter and read here through getItem; this class only
     * renders rows.
     */
    public ErrorProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ErrorProductViewHolder holder = null;
        // A null view means no recycled row is available, so a new one is inflated and its text
        // views are looked up once and cached in the holder.
        if (view == null) {
            holder = new ErrorProductViewHolder();
            view = mInflater.inflate(R.layout.adapter_error_product_list, null);
            holder.productCodeView = (TextView) view.findViewById(R.id.tv_product_code);
            holder.statusView = (TextView) view.findViewById(R.id.tv_product_status);
            holder.productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            holder.buyingPriceView = (TextView) view.findViewById(R.id.tv_buyying_price);
            holder.salePriceView = (TextView) view.findViewById(R.id.tv_sale_price);
            holder.stockView = (TextView) view.findViewById(R.id.tv_stock);
            holder.cateView = (TextView) view.findViewById(R.id.tv_product_cate);
            view.setTag(holder);
        } else {
            holder = (ErrorProductViewHolder) view.getTag();
        }
        NObj_ProductApp obj = getItem(position);
        holder.statusView.setText("状态：" + obj.getComplete_state());
        // Only the first entry of the code list is shown; an empty list gives "条码：" with nothing
        // after it. A null list is not handled here.
        holder.productCodeView.setText("条码：" + (obj.getCodeList().size() > 0 ? obj.getCodeList().get(0) : ""));
        // Empty or null names and categories are shown as an empty string rather than the text
        // "null".
        holder.productNameView.setText("品名：" + (TextUtils.isEmpty(obj.getProduct_name()) ? "" : obj.getProduct_name()));
        holder.buyingPriceView.setText("进价：" + FormatUtils.toPlainString(obj.getBuying_price()));
        holder.salePriceView.setText("售价：" + FormatUtils.toPlainString(obj.getSale_price()));
        holder.stockView.setText("库存：" + obj.getStay_qty());
        holder.cateView.setText("分类：" + (TextUtils.isEmpty(obj.getCls_name()) ? "" : obj.getCls_name()));
        return view;
    }

    private class ErrorProductViewHolder {
        TextView productCodeView;
        TextView statusView;
        TextView productNameView;
        TextView buyingPriceView;
        TextView salePriceView;
        TextView stockView;
        TextView cateView;
    }
}
