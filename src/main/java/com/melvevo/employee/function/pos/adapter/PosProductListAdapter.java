/*
 * Renders a product list for selection: each row shows an image, code, name and sale and original
 * prices. Unlike the cart adapter, its rows come from the base adapter's own data through getItem.
 * Prices are in hundredths and are formatted through FormatUtils. The stock and buying-price views
 * are hidden. Only in mode 4 does the row state whether the product is a score product.
 */
package com.melvevo.employee.function.pos.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Product;

public class PosProductListAdapter extends BaseListAdapter<NObj_Product> {

    /**
     * The constructor stores its mode argument; mode 4 fills in the score-product label below.
     */
    private int selectMode;

    public PosProductListAdapter(Context context, int mode) {
        super(context);
        this.selectMode = mode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then recycled through the ViewHolder kept in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pos_good_list, null);

            holder.iv_goods_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_goods_img);

            holder.glli_tv_code = (TextView) convertView.findViewById(R.id.glli_tv_code);
            holder.glli_tv_name = (TextView) convertView.findViewById(R.id.glli_tv_name);
            holder.glli_tv_stock = (TextView) convertView.findViewById(R.id.glli_tv_stock);
            holder.glli_tv_is_discount = (TextView) convertView.findViewById(R.id.glli_tv_is_discount);
            holder.glli_tv_orig_price = (TextView) convertView.findViewById(R.id.glli_tv_orig_price);
            holder.glli_tv_buying_price = (TextView) convertView.findViewById(R.id.glli_tv_buying_price);
            holder.glli_tv_sale_price = (TextView) convertView.findViewById(R.id.glli_tv_sale_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        NObj_Product item = getItem(position);


        // default_pic_url is passed to Uri.parse when present; a null URL clears the image.
        holder.iv_goods_img.setImageURI(item.default_pic_url == null ? null : Uri.parse(item.default_pic_url));

        holder.glli_tv_code.setText("条码：" + item.product_code);
        holder.glli_tv_name.setText("品名：" + item.product_name);
        // The buying price text is filled in but then set to GONE, so it takes no space in the
        // row.
        holder.glli_tv_buying_price.setText(FormatUtils.buildCheckTotalText(mContext,
                "进价：", FormatUtils.formatCurrency(item.buying_price / 100.00)));
        holder.glli_tv_buying_price.setVisibility(View.GONE);
        holder.glli_tv_sale_price.setText(FormatUtils.buildCheckTotalText(mContext,
                "售价：", FormatUtils.formatCurrency(item.sale_price / 100.00)));
        // All three prices divide the stored hundredths value by 100 before formatting. For
        // example, 1999 becomes 19.99.
        holder.glli_tv_orig_price.setText(FormatUtils.buildCheckTotalText(mContext,
                "原价：", FormatUtils.formatCurrency(item.orig_price / 100.00)));

        // The stock view is hidden in every mode.
        holder.glli_tv_stock.setVisibility(View.GONE);
        // In mode 4, is_score 0 shows "否" and any other value shows "是". Other modes leave the
        // view with its layout text.
        if (selectMode == 4) {//会员卡专用 加个是否为积分商品
            holder.glli_tv_is_discount.setText(FormatUtils.buildCheckTotalText(mContext,
                    "积分商品：", item.is_score != 0 ? "是" : "否"));
        }

        return convertView;
    }

    /**
     * Caches the row's views. The trailing comments give each field's label.
     */
    private class ViewHolder {
        SimpleDraweeView iv_goods_img;//商品
        TextView glli_tv_code;//条码
        TextView glli_tv_name;//品名
        TextView glli_tv_stock;//库存
        TextView glli_tv_is_discount;//是否积分商品    会员卡专用
        TextView glli_tv_orig_price;//原价
        TextView glli_tv_buying_price;//进价
        TextView glli_tv_sale_price;//售价
    }
}
