/*
 * Adapter for a stock-in detail list that keeps rows grouped by supplier and turns them into one
 * order per supplier. addData drops existing rows that match a new row on product, supplier and
 * package product, then groupBySupplier reorders the rows so each supplier's rows sit together and
 * stamps every row with its supplier's totals. getView relies on that order to show the supplier
 * header only on the first row of each group, and its delete action regroups after each removal.
 * buildSrlList reads the stamped totals, so its totals are current only when the list was
 * regrouped after its last change.
 */
package com.melvevo.employee.function.business.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.DateUtils;
import com.melvevo.util.DecimalUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDetailAdapter extends BaseListAdapter<NObj_ProductStockDetail> {

    /**
     * Store id copied into every order that buildSrlList creates.
     */
    private int sid;

    public StockDetailAdapter(Context context, int sid) {
        super(context);
        this.sid = sid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled, and its child views are cached in the
        // tag; a reused view takes its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stock, null);
            holder.llHeader = (LinearLayout) convertView.findViewById(R.id.ll_header);
            holder.tvGiveway = (TextView) convertView.findViewById(R.id.tv_giveway);
            holder.tvSupplier = (TextView) convertView.findViewById(R.id.tv_supplier);
            holder.tvTotalNum = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.tvTotalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
            holder.tvProductCode = (TextView) convertView.findViewById(R.id.tv_product_code);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tvStockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
            holder.tvFreeStockNum = (TextView) convertView.findViewById(R.id.tv_free_stock_num);
            holder.tvStorageNum = (TextView) convertView.findViewById(R.id.tv_storage_num);
            holder.tvBuyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.btnPhone = (Button) convertView.findViewById(R.id.btn_phone);
            holder.btnSms = (Button) convertView.findViewById(R.id.btn_sms);
            holder.tvTaxStyle = (TextView) convertView.findViewById(R.id.tv_tax_style);
            holder.tvTaxRate = (TextView) convertView.findViewById(R.id.tv_tax_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NObj_ProductStockDetail item = getItem(position);
        // The header shows only when the supplier differs from the previous row, so a supplier's
        // rows must be adjacent, which groupBySupplier ensures; header visibility is set on both
        // paths because views are recycled.
        if (position != 0 && item.sup_id == getItem(position - 1).sup_id) {//同一个供应商
            holder.llHeader.setVisibility(View.GONE);
        } else {
            holder.llHeader.setVisibility(View.VISIBLE);
            // These totals come from total_num and total_money, which groupBySupplier wrote onto
            // every row of the group.
            holder.tvSupplier.setText("供货商：" + (FormatUtils.isEmpty(item.sup_name) ? "未知供货商" : item.sup_name));
            holder.tvTotalNum.setText(FormatUtils.buildCheckTotalText(mContext, "总数量：", FormatUtils.identity(item.total_num)));
            holder.tvTotalMoney.setText(FormatUtils.buildCheckTotalText(mContext, "总金额：", FormatUtils.formatCurrencyString(item.total_money)));

            String tax = null;
            // invoice_type values 0 to 3 each select a tax-type label; any other value passes a
            // null text.
            if (item.invoice_type == 0)
                tax = "其它";
            else if (item.invoice_type == 1)
                tax = "增值税";
            else if (item.invoice_type == 2)
                tax = "普通税";
            else if (item.invoice_type == 3)
                tax = "收据";

            holder.tvTaxStyle.setText(FormatUtils.buildCheckTotalText(mContext, "收税方式：", tax));
            holder.tvTaxRate.setText(FormatUtils.buildCheckTotalText(mContext, "税率：", FormatUtils.identity(item.tax_rate) + "%"));

            // Dial and SMS listeners are attached only on header rows; they open the system dialer
            // or messaging screen with the supplier's sup_tel.
            holder.btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.sup_tel)));
                }
            });
            holder.btnSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.sup_tel)));
                }
            });
        }
        holder.tvProductCode.setText("条码：" + item.product_code);
        // Giveaway rows (is_giveaway 1) hide tvGiveway and show the giveaway count; other rows do
        // the opposite and keep the count's space with INVISIBLE.
        if (item.is_giveaway == 1) {//赠品
            holder.tvGiveway.setVisibility(View.GONE);
            holder.tvStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "数量：", item.stock_num));
            holder.tvFreeStockNum.setVisibility(View.VISIBLE);
            holder.tvFreeStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "赠品：", item.giveaway_num));
        } else {
            holder.tvGiveway.setVisibility(View.VISIBLE);
            holder.tvStockNum.setText(FormatUtils.buildCheckTotalText(mContext, "数量：", item.stock_num));
            holder.tvFreeStockNum.setVisibility(View.INVISIBLE);
        }
        holder.tvProductName.setText("品名：" + item.product_name);
        holder.tvStorageNum.setText(FormatUtils.buildCheckTotalText(mContext, "库存：", item.stock_qty));
        holder.tvBuyPrice.setText(FormatUtils.buildCheckTotalText(mContext, "进价：", item.stock_price));
        // The row subtotal is stock_num times stock_price through DecimalUtils.multiply2; for
        // example, 3 at a price of 10 gives 30.
        holder.tvMoney.setText(FormatUtils.buildCheckTotalText(mContext, "小计：", FormatUtils.formatCurrency(DecimalUtils.multiply2(item.stock_num, item.stock_price))));

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound; on confirm that row is removed and the
                // list is regrouped, which recomputes the totals and resets the data.
                ConfirmDialog deleteDialog = new ConfirmDialog(mContext,
                        "确定删除该商品吗？",
                        new BaseFragmentDialog.DialogListener() {
                            @Override
                            public void onOkClick() {
                                removeData(position);
                                groupBySupplier(getBeanList());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                deleteDialog.show();
            }
        });

        return convertView;
    }

    @Override
    public void addData(List<NObj_ProductStockDetail> selectDetailList) {
        // An empty list is started on the first add; a null or empty selection then changes
        // nothing.
        if (mBeanList == null)
            mBeanList = new ArrayList<NObj_ProductStockDetail>();
        if (selectDetailList != null && selectDetailList.size() > 0) {
            // Existing rows that match a new row on product_id, sup_id and package_product_id are
            // removed first, so selecting a product again replaces it rather than duplicating it;
            // the loop walks a copy so that removing from the live list does not disturb it.
            if (mBeanList.size() > 0) {
                ArrayList<NObj_ProductStockDetail> copyList = new ArrayList<NObj_ProductStockDetail>();
                copyList.addAll(getBeanList());
                for (NObj_ProductStockDetail detai : copyList) {
                    for (NObj_ProductStockDetail detaiItem : selectDetailList) {
                        if (detaiItem.product_id == detai.product_id && detaiItem.sup_id == detai.sup_id && detaiItem.package_product_id == detai.package_product_id)
                            getBeanList().remove(detai);
                    }
                }
            }
            // New rows go at the end, and regrouping then moves them into their supplier's block
            // and refreshes the totals.
            getBeanList().addAll(selectDetailList);
            groupBySupplier(getBeanList());
            notifyDataSetChanged();
        }
    }

    /**
     * 根据供货商分组
     *
     * @param pdList
     */
    public void groupBySupplier(ArrayList<NObj_ProductStockDetail> pdList) {
        // map holds each supplier's rows by sup_id; numMap and moneyMap hold that supplier's
        // quantity and money sums.
        Map<Integer, ArrayList<NObj_ProductStockDetail>> map = new HashMap<>();
        Map<Integer, Double> numMap = new HashMap<>();
        Map<Integer, Double> moneyMap = new HashMap<>();
        for (NObj_ProductStockDetail pd : pdList) {
            if (pd != null && !map.containsKey(pd.sup_id)) {
                map.put(pd.sup_id, new ArrayList<NObj_ProductStockDetail>());
            }
            map.get(pd.sup_id).add(pd);
        }

        for (Integer key : map.keySet()) {
            double numTotal = 0;
            for (NObj_ProductStockDetail pd : map.get(key)) {
                // stock_num and giveaway_num are strings that must parse as numbers; a supplier's
                // quantity counts giveaways as well.
                numTotal += Double.parseDouble(pd.stock_num) + Double.parseDouble(pd.giveaway_num);
            }
            numMap.put(key, numTotal);
        }
        for (Integer key : map.keySet()) {
            double totalMoney = 0d;
            for (NObj_ProductStockDetail pd : map.get(key)) {
                // Money counts only stock_num times stock_price, so giveaways add nothing to it.
                totalMoney += DecimalUtils.multiply2(pd.stock_num, pd.stock_price);
            }
            moneyMap.put(key, totalMoney);
        }
        // Every row of a group gets the same totals: for one supplier with rows (stock 3, giveaway
        // 1, price 10) and (stock 2, giveaway 0, price 4), total_num is "6.0" from the double 6.0,
        // and the money is 30 + 8 = 38 before rounding to two decimals.
        for (Integer key : map.keySet()) {
            for (NObj_ProductStockDetail detail : map.get(key)) {
                detail.total_money = FormatUtils.roundToTwoDecimals(moneyMap.get(key));
                detail.total_num = numMap.get(key) + "";
            }
        }

        // The rebuilt list follows the HashMap's key order, so supplier blocks are contiguous but
        // not kept in input order; setData then replaces the adapter's data with it.
        ArrayList<NObj_ProductStockDetail> tempList = new ArrayList<>();
        for (Integer key : map.keySet()) {
            ArrayList<NObj_ProductStockDetail> _detailList = map.get(key);
            for (NObj_ProductStockDetail stockDetail : _detailList) {
                tempList.add(stockDetail);
            }
        }
        setData(tempList);
    }

    /**
     * 以供货商的维度组装新建单据
     */
    public ArrayList<NObj_ProductStockSrl> buildSrlList() {
        // Rows are bucketed by sup_id in list order, and each bucket becomes one new order.
        Map<Integer, ArrayList<NObj_ProductStockDetail>> detailMap = new HashMap<Integer, ArrayList<NObj_ProductStockDetail>>();

        for (NObj_ProductStockDetail d : getBeanList()) {
            if (!detailMap.containsKey(d.sup_id))
                detailMap.put(d.sup_id, new ArrayList<NObj_ProductStockDetail>());
            detailMap.get(d.sup_id).add(d);
        }
        ArrayList<NObj_ProductStockSrl> srlList = new ArrayList<NObj_ProductStockSrl>();
        for (Integer key : detailMap.keySet()) {
            NObj_ProductStockSrl srl = new NObj_ProductStockSrl();
            srl.setDetailList(detailMap.get(key));

            if (!srl.detailList.isEmpty()) {
                srl.sup_id = srl.detailList.get(0).sup_id;
                srl.sid = sid;
                // total_real_pay is the first row's total_money, which equals the group's sum only
                // if groupBySupplier ran after the last change; every new order gets status 1 and
                // the current time.
                srl.total_real_pay = srl.detailList.get(0).total_money;
                srl.order_time = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
                srl.status = 1;

                srlList.add(srl);
            }
        }
        return srlList;
    }

    /**
     * Holds the child views of one inflated item_stock row so that getView can skip repeated
     * lookups.
     */
    private class ViewHolder {
        LinearLayout llHeader;
        TextView tvGiveway;
        TextView tvSupplier;
        TextView tvTotalNum;
        TextView tvTotalMoney;
        TextView tvProductCode;
        TextView tvProductName;
        TextView tvStockNum;
        TextView tvFreeStockNum;
        TextView tvStorageNum;
        TextView tvBuyPrice;
        TextView tvMoney;
        TextView tvTaxStyle;
        TextView tvTaxRate;
        ImageView ivDelete;
        Button btnPhone;
        Button btnSms;
    }
}
