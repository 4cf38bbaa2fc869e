/*
 * Edits one cart line: its quantity, its discount percent, its unit price, and whether it is paid
 * with points. Prices are held in cents: mRealPrice is the unit price in cents, mBuyAmt is the
 * quantity, and the displayed total is quantity × price / 100. Three text watchers keep the fields
 * linked, so a new discount rewrites the price, a new price rewrites the discount, and every
 * change refreshes the total. initData sets both BigDecimal fields, so it must run before the
 * watchers fire or OK is pressed. OK returns the edited values through OnOkClickListener.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.ObjBProductPackaging;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.Toaster;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PosProductMoreDialog extends BaseFragmentDialog {

    private TextView tv_code, tv_name;
    private TextView tv_orig_price, tv_enable_score, tv_total_price;
    private EditText et_total_num, et_discount, et_real_price;
    private Button btn_ok, btn_cancel;
    private CheckBox cb_select;
    private OnOkClickListener mListener;
    private ObjBProductPackaging productPackaging;
    private NObj_ProductEx mPro = null;

    /**
     * Unit price in cents, for example 1500 for 15.00. It is set by initData and rewritten by the
     * discount and price watchers.
     */
    private BigDecimal mRealPrice;
    /**
     * Quantity bought; fractions are allowed and shown with up to three decimals.
     */
    private BigDecimal mBuyAmt;

    public PosProductMoreDialog(Context context, NObj_ProductEx pro, OnOkClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mPro = pro;

    }


    @Override
    protected void initView(View rootView) {
        tv_code = (TextView) rootView.findViewById(R.id.tv_code);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_orig_price = (TextView) rootView.findViewById(R.id.tv_orig_price);
        tv_enable_score = (TextView) rootView.findViewById(R.id.tv_enable_score);
        tv_total_price = (TextView) rootView.findViewById(R.id.tv_total_price);

        et_total_num = (EditText) rootView.findViewById(R.id.et_total_num);
        et_discount = (EditText) rootView.findViewById(R.id.et_discount);
        et_real_price = (EditText) rootView.findViewById(R.id.et_real_price);
        cb_select = (CheckBox) rootView.findViewById(R.id.cb_select);

        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        // Clicks on the checkbox and its label go through onClick, which checks the product's
        // score flag.
        cb_select.setOnClickListener(this);
        tv_enable_score.setOnClickListener(this);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is rounded up at 11 decimals before becoming a double. The price
                // goes through intValue, so fractional cents are dropped: a 33.33 discount on 1000
                // gives 333.3, which becomes 333. The score flag is sent as 1 when checked, else
                // 0.
                mListener.onOkClick(mPro, mBuyAmt.setScale(11,
                        BigDecimal.ROUND_CEILING).doubleValue(), cb_select.isChecked() ? 1 : 0, mRealPrice.intValue());
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told of the cancel before closing; no edited values are
                // returned.
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the label toggles the checkbox, but only for products marked as score
            // products.
            case R.id.tv_enable_score:
                if (mPro.Product.is_score == 0) {
                    Toaster.showMessage(mContext, "该商品不是积分商品");
                    return;
                }
                cb_select.setChecked(!cb_select.isChecked());
                break;
            // For a non-score product, the click only shows the message.
            case R.id.cb_select:
                if (mPro.Product.is_score == 0) {
                    Toaster.showMessage(mContext, "该商品不是积分商品");
                    return;
                }
                break;
        }

    }

    @Override
    protected void initData() {
        // Starting values come from the cart line rather than the product: RealPrice is the
        // current unit price in cents and BuyAmount the quantity.
        mRealPrice = new BigDecimal(mPro.RealPrice);
        mBuyAmt = new BigDecimal(mPro.BuyAmount);

        tv_name.setText(mPro.Product.product_name);
        tv_code.setText(mPro.Product.product_code);
        tv_orig_price.setText(new DecimalFormat("#.##").format(mPro.Product.orig_price / 100d));

        et_total_num.setText(new DecimalFormat("#.###").format(mPro.BuyAmount));

        // Worked example: quantity 2 and RealPrice 1500 give 2 × 15, shown as "30".
        tv_total_price.setText(new DecimalFormat("#.##").format(mBuyAmt.multiply(mRealPrice.divide(new BigDecimal(100)))));
        // "100" stays when orig_price is 0, which avoids a division by zero. Otherwise, RealPrice
        // 1500 over orig_price 2000 shows "75".
        et_discount.setText("100");
        if (mPro.Product.orig_price != 0)
            et_discount.setText(new DecimalFormat("#.##").format(mPro.RealPrice * 100d / mPro.Product.orig_price));
        et_real_price.setText(new DecimalFormat("#.##").format(new BigDecimal(mPro.RealPrice).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)));
        // The line's own flag sets the box first, but a product not marked for points forces it
        // off and disabled.
        cb_select.setChecked(mPro.is_score == 1);
        if (mPro.Product.is_score == 0) {
            cb_select.setChecked(false);
            cb_select.setEnabled(false);
        }
        // The watchers are attached after the initial text is set, so filling the fields above
        // triggers no recalculation.
        et_total_num.addTextChangedListener(mBuyAmtLis);
        et_discount.addTextChangedListener(mDisLis);
        et_real_price.addTextChangedListener(mRealPriceLis);

        et_total_num.requestFocus();
    }

    // Each watcher detaches all three while it updates the linked fields, so they don't trigger each other.
    TextWatcher mBuyAmtLis = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            et_total_num.removeTextChangedListener(mBuyAmtLis);
            et_discount.removeTextChangedListener(mDisLis);
            et_real_price.removeTextChangedListener(mRealPriceLis);

            try {
                // Text that does not parse, such as "" or "." mid-edit, sets the quantity to 0 and
                // the total to "0".
                mBuyAmt = new BigDecimal(s.toString());
            } catch (Exception ex) {
                mBuyAmt = new BigDecimal(0);
            }
            tv_total_price.setText(new DecimalFormat("#.##")
                    .format(mBuyAmt.multiply(mRealPrice.divide(new BigDecimal(100)))));
            et_total_num.addTextChangedListener(mBuyAmtLis);
            et_discount.addTextChangedListener(mDisLis);
            et_real_price.addTextChangedListener(mRealPriceLis);


        }
    };
    TextWatcher mDisLis = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            et_total_num.removeTextChangedListener(mBuyAmtLis);
            et_discount.removeTextChangedListener(mDisLis);
            et_real_price.removeTextChangedListener(mRealPriceLis);

            try {
                // The discount is a percent of the original price: 80 on an orig_price of 2000
                // gives 0.8 × 2000 = 1600 cents, shown as "16" in the price box.
                BigDecimal d = new BigDecimal(s.toString()).divide(new BigDecimal(100));
                mRealPrice = d.multiply(new BigDecimal(mPro.Product.orig_price));
            } catch (Exception ex) {
                // An unparseable discount sets the price to 0, so both the price box and the total
                // show "0".
                mRealPrice = new BigDecimal(0);
            }
            et_real_price.setText(new DecimalFormat("#.##").format(mRealPrice.divide(new BigDecimal(100))));
            tv_total_price.setText(new DecimalFormat("#.##")
                    .format(mBuyAmt.multiply(mRealPrice.divide(new BigDecimal(100)))));
            et_total_num.addTextChangedListener(mBuyAmtLis);
            et_discount.addTextChangedListener(mDisLis);
            et_real_price.addTextChangedListener(mRealPriceLis);


        }
    };

    TextWatcher mRealPriceLis = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            et_total_num.removeTextChangedListener(mBuyAmtLis);
            et_discount.removeTextChangedListener(mDisLis);
            et_real_price.removeTextChangedListener(mRealPriceLis);

            try {
                // The typed price is in yuan and is converted to cents: "16" becomes 1600.
                mRealPrice = new BigDecimal(s.toString()).multiply(new BigDecimal(100));
            } catch (Exception ex) {
                mRealPrice = new BigDecimal(0);
            }
            // The discount is recomputed only when the original price is positive, for example
            // 1600 × 100 / 2000 shows "80". Otherwise the discount box keeps its current text.
            if (mPro.Product.orig_price > 0)
                et_discount.setText("" + new DecimalFormat("#.##").format(mRealPrice.doubleValue() * 100 / mPro.Product.orig_price));


            tv_total_price.setText(new DecimalFormat("#.##")
                    .format(mBuyAmt.multiply(mRealPrice.divide(new BigDecimal(100)))));
            et_total_num.addTextChangedListener(mBuyAmtLis);
            et_discount.addTextChangedListener(mDisLis);
            et_real_price.addTextChangedListener(mRealPriceLis);


        }
    };

    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_product_more;
    }

    /**
     * realPrice receives a whole number of cents taken from mRealPrice.intValue().
     */
    public interface OnOkClickListener {
        void onOkClick(NObj_ProductEx info, double buyAmt, int booleanIsScore, double realPrice);

        void onCancelClick();

    }
}
