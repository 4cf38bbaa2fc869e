/*
 * Backs a product list in which each row shows the picture, code, name, sale price, stock and one
 * extra line chosen by mode. Views are inflated once per recycled row and cached in a holder. Each
 * call to getView then rebinds every field from the product at that position. The mode passed to
 * the constructor is fixed for the adapter's lifetime, and only the value 4 changes the output.
 */
package com.melvevo.employee.function.business.goodsManage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseListAdapter;

public class GoodsListAdapter extends BaseListAdapter<NObj_ProductApp> {

    /**
     * Only compared against 4, and every other value gives the stay-quantity line.
     */
    private int mode;

    public GoodsListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_good_list, null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_img);
            holder.codeView = (TextView) convertView.findViewById(R.id.glli_tv_code);
            holder.nameView = (TextView) convertView.findViewById(R.id.glli_tv_name);
            holder.stockView = (TextView) convertView.findViewById(R.id.glli_tv_stock);
            holder.discountView = (TextView) convertView.findViewById(R.id.glli_tv_is_discount);
            holder.buyingPriceView = (TextView) convertView.findViewById(R.id.glli_tv_buying_price);
            holder.salePriceView = (TextView) convertView.findViewById(R.id.glli_tv_sale_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        NObj_ProductApp data = getItem(position);
        // A null picture URL passes a null Uri, which clears any picture left on a recycled row.
        holder.imageView.setImageURI(data.getDefault_pic_url() == null ? null : Uri.parse(data.getDefault_pic_url()));
        holder.codeView.setText("条码：" + data.getProduct_code());
        holder.nameView.setText("品名：" + data.getProduct_name());
        holder.buyingPriceView.setText(FormatUtils.buildCheckTotalText(mContext,
                "进价：", FormatUtils.formatCurrencyString(data.getBuying_price())));
        // The buying-price text is filled and then hidden on every row, so it never shows and the
        // sale price is the only price visible.
        holder.buyingPriceView.setVisibility(View.GONE);
        holder.salePriceView.setText(FormatUtils.buildCheckTotalText(mContext,
                "售价：", FormatUtils.formatCurrencyString(data.getSale_price())));
        // Stock quantity goes through the same label builder as the prices, but without currency
        // formatting.
        holder.stockView.setText(FormatUtils.buildCheckTotalText(mContext,
                "库存：", data.getStock_qty()));
        // mode 4 lists score products
        if (mode == 4) {
            // With mode 4 the line reads yes only when getIs_score() equals 1, and any other
            // value, such as 0 or 2, reads no.
            holder.discountView.setText(FormatUtils.buildCheckTotalText(mContext,
                    "积分商品：", data.getIs_score() == 1 ? "是" : "否"));
        } else {
            // Any mode other than 4 reuses the discount view to show the stay quantity.
            holder.discountView.setText(FormatUtils.buildCheckTotalText(mContext,
                    "存货：", data.getStay_qty()));
        }
        return convertView;
    }

    private class GoodsHolder {
        SimpleDraweeView imageView;
        TextView codeView;
        TextView nameView;
        TextView stockView;
        TextView discountView;
        TextView buyingPriceView;
        TextView salePriceView;
    }
}
