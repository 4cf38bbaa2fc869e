/*
 * Edits the return quantity for one StockOutProBean. setData copies the bean into the views, and
 * OK runs addStockDetailBean, which writes qty, price and total_price back into the same bean
 * before OnOkClickListener receives it. The purchase-price row is hidden, so the price loaded from
 * the bean is normally what gets written back. Cancel passes the written-back bean when checkItem
 * sees a nonzero quantity, and null otherwise. OK dismisses only when validation passes; cancel
 * always dismisses.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.StockOutProBean;

public class StockOutDialog extends BaseFragmentDialog implements View.OnClickListener {

    private Button btn_ok, btn_cancel;
    private StockOutProBean stockOutProBean;
    private TextView tv_code, tv_name, tv_storage_num, tv_stay;
    private EditText et_price_buy, et_stockout_num;
    private LinearLayout ll_price_buy;
    private OnOkClickListener mListener;

    /**
     * When non-empty, setData puts this text on the OK button and hides cancel.
     */
    private String okStr;

    public interface OnOkClickListener {
        void onOkClick(StockOutProBean pro);

        void onCancelClick(StockOutProBean pro);
    }

    /**
     * mContext is not declared in this class, so this assigns the inherited field.
     */
    public StockOutDialog(Context mContext, StockOutProBean stockOutProBean, OnOkClickListener mListener) {
        super(mContext);
        this.mContext = mContext;
        this.stockOutProBean = stockOutProBean;
        this.mListener = mListener;
    }

    public StockOutDialog(Context mContext, String okStr, StockOutProBean stockOutProBean, OnOkClickListener mListener) {
        super(mContext);
        this.mContext = mContext;
        this.stockOutProBean = stockOutProBean;
        this.mListener = mListener;
        this.okStr = okStr;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_product_stockout;
    }

    @Override
    protected void initView(View mRootView) {
        tv_code = (TextView) mRootView.findViewById(R.id.tv_code);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        tv_storage_num = (TextView) mRootView.findViewById(R.id.tv_storage_num);
        tv_stay = (TextView) mRootView.findViewById(R.id.tv_stay);
        et_price_buy = (EditText) mRootView.findViewById(R.id.et_price_buy);
        et_stockout_num = (EditText) mRootView.findViewById(R.id.et_stockout_num);
        ll_price_buy = (LinearLayout) mRootView.findViewById(R.id.ll_price_buy);
        btn_ok = (Button) mRootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) mRootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        if (stockOutProBean != null) {
            setData();
        }
    }

    /**
     * Price is loaded into a hidden field so that addStockDetailBean can still read it. A qty of 0
     * is shown as an empty field; qty 3 shows "3".
     */
    private void setData() {
        ll_price_buy.setVisibility(View.GONE);

        tv_code.setText(stockOutProBean.product_code);
        tv_name.setText(stockOutProBean.product_name);

        tv_storage_num.setText(stockOutProBean.stock_qty);
        tv_stay.setText(stockOutProBean.stay_qty);
        et_price_buy.setText(stockOutProBean.price);
        et_stockout_num.setText(stockOutProBean.qty == 0 ? "" : "" + stockOutProBean.qty);

        et_stockout_num.requestFocus();

        if (!FormatUtils.isEmpty(okStr)) {
            btn_ok.setText(okStr);
            btn_cancel.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays open when the quantity is 0, since addStockDetailBean then shows a toast
                // and returns false.
                boolean status = addStockDetailBean();

                if (status) {
                    mListener.onOkClick(stockOutProBean);
                    dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean status = checkItem();
                if (status) {
                    addStockDetailBean();
                    mListener.onCancelClick(stockOutProBean);
                } else {
                    mListener.onCancelClick(null);
                }

                dismiss();
            }
        });
    }

    /**
     * Parses with Double.parseDouble and treats an empty field as 0, returning true for any
     * nonzero value. It shows no toast and does not touch the bean.
     */
    private boolean checkItem() {
        boolean status = false;

        String stock_num;
        stock_num = et_stockout_num.getText().toString().trim();
        double stockNum = 0;
        if (!FormatUtils.isEmpty(stock_num))
            stockNum = Double.parseDouble(stock_num);

        if (stockNum == 0)
            return status;
        else
            status = true;

        return status;
    }

    /**
     * Quantity is parsed with Integer.parseInt, and an empty field counts as 0. On a zero quantity
     * it returns false before price or total are touched.
     */
    private boolean addStockDetailBean() {
        //将界面输入回填到退货明细，退货数量为0时返回false

        if (!FormatUtils.isEmpty(et_stockout_num.getText().toString().trim()))
            stockOutProBean.qty = Integer.parseInt(et_stockout_num.getText().toString().trim());
        else
            stockOutProBean.qty = 0;

        if (stockOutProBean.qty == 0) {
            Toaster.showMessage(mContext, "退货数量不能为0");
            return false;
        }

        String price;
        // The price is read without trim. An empty price or a lone "." becomes "0".
        price = et_price_buy.getText().toString();
        if (!FormatUtils.isEmpty(price) && (!(price.contains(".")) || price.length() != 1))
            stockOutProBean.price = price;
        else
            stockOutProBean.price = "0";

        // Total is price times quantity in Double's string form: price "2.5" with qty 4 gives
        // "10.0".
        stockOutProBean.total_price = "" + Double.parseDouble(stockOutProBean.price) * stockOutProBean.qty;

        return true;
    }
}
