/*
 * Lets the user edit one wholesale order line's price, quantity and free quantity in a dialog,
 * then hands the edited line back through WsProductListener. initView binds the views and both
 * buttons, and initData fills the fields from the order line, seeds the running price and
 * quantity, then attaches two TextWatchers that keep the total label in step with typing. The
 * watchers share origPrice and qty: each replaces the value it watches and multiplies by the
 * other. Confirm writes the parsed fields into the same order line object and passes it to
 * onConfirm, cancel calls onCancel, and both then dismiss.
 */
package com.melvevo.employee.function.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrderDetail;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The lint suppression allows a fragment built with a non-default constructor, which brings the
 * context, the order line and the listener in as fields.
 */
@SuppressLint("ValidFragment")
public class WsProductMoreDialog extends BaseFragmentDialog {
    private TextView tvName, tvCode, tvTotalPrice;
    private EditText etWsPrice, etQty, etQtyFree;

    /**
     * The order line being edited; confirm assigns into this very object, so whoever passed it in
     * sees the new values on it.
     */
    private NObj_WSOrderDetail orderDetail = null;
    private Button btnOk, btnCancel;


    // origPrice is kept in cents
    private BigDecimal origPrice, qty;

    /**
     * Both buttons call this without a null check, so the constructor must be given a non-null
     * listener.
     */
    private WsProductListener listener;

    public WsProductMoreDialog(Context mContext, NObj_WSOrderDetail orderDetail, WsProductListener listener) {
        super(mContext);
        this.listener = listener;
        this.orderDetail = orderDetail;
    }

    @Override
    protected void initView(View view) {
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        tvName = (TextView) view.findViewById(R.id.tv_name);

        tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);

        etWsPrice = (EditText) view.findViewById(R.id.et_ws_price);
        etQty = (EditText) view.findViewById(R.id.et_qty);
        etQtyFree = (EditText) view.findViewById(R.id.et_qty_free);

        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty price stops here with a prompt, leaving the dialog open and the order
                // line untouched; the two quantity fields get no such check.
                String strWsPrice = etWsPrice.getText().toString();
                if (FormatUtils.isEmpty(strWsPrice)) {
                    Toaster.showMessage(mContext, "请输入批发价");
                    return;
                }
                // The entered price is scaled up by 100 before it is stored, e.g. "12.5" becomes
                // 1250, the reverse of how initData divides it for display.
                BigDecimal orig_price = FormatUtils.toBigDecimal(strWsPrice).multiply(new BigDecimal(100));
                BigDecimal qty = FormatUtils.toBigDecimal(etQty.getText().toString());
                BigDecimal qty_free = FormatUtils.toBigDecimal(etQtyFree.getText().toString());

                orderDetail.orig_price = orig_price;
                orderDetail.qty = qty;
                orderDetail.qty_free = qty_free;

                // The listener receives the already updated line before the dialog is dismissed.
                listener.onConfirm(orderDetail);
                dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }

        });
    }

    @Override
    protected void initData() {

        // Seeding these before the watchers attach gives each watcher the other factor it needs on
        // the first edit.
        origPrice = orderDetail.orig_price;
        qty = orderDetail.qty;

        tvName.setText(orderDetail.product_name);
        tvCode.setText(orderDetail.product_code);
        tvTotalPrice.setText(FormatUtils.formatDecimal(orderDetail.real_money.divide(new BigDecimal(100)), "#.##"));

        // The price is divided by 100 and rounded half-up to two places, and "#.##" drops trailing
        // zeros, so 1250 shows "12.5" and 1299 shows "12.99"; the quantities use three places the
        // same way, so 2.000 shows "2".
        etWsPrice.setText(FormatUtils.formatDecimal(orderDetail.orig_price.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP), "#.##"));
        etQty.setText(FormatUtils.formatDecimal(orderDetail.qty.setScale(3, BigDecimal.ROUND_HALF_UP), "#.###"));
        etQtyFree.setText(FormatUtils.formatDecimal(orderDetail.qty_free.setScale(3, BigDecimal.ROUND_HALF_UP), "#.###"));

        // The watchers are added only after the fields are filled, so the setText calls above do
        // not fire them and replace the real_money total with a recomputed one.
        etQty.addTextChangedListener(qtyWatcher);
        etWsPrice.addTextChangedListener(priceWatcher);

        etQty.requestFocus();

    }

    // Recomputes the total price when the quantity changes
    TextWatcher qtyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both watchers are detached while the total is updated and attached again at the end
            // of the method.
            etQty.removeTextChangedListener(qtyWatcher);
            etWsPrice.removeTextChangedListener(priceWatcher);

            // Text that does not parse, such as an empty field or a lone ".", counts as zero, so
            // the total shows "0" instead of throwing.
            try {
                qty = new BigDecimal(s.toString());
            } catch (Exception e) {
                qty = new BigDecimal(0);
            }

            DecimalFormat df = new DecimalFormat("#.##");
            // The total is qty times the price in units: qty 3 and origPrice 1250 give 3 × 12.5 =
            // 37.5, shown as "37.5".
            tvTotalPrice.setText(df.format(qty.multiply(origPrice.divide(new BigDecimal(100)))));

            etQty.addTextChangedListener(qtyWatcher);
            etWsPrice.addTextChangedListener(priceWatcher);
        }
    };

    // Recomputes the total price when the wholesale price changes
    TextWatcher priceWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            etQty.removeTextChangedListener(qtyWatcher);
            etWsPrice.removeTextChangedListener(priceWatcher);

            try {
                // The typed price goes back to the stored scale, so "8" becomes 800; unparsable
                // text becomes zero and the total then shows "0".
                origPrice = new BigDecimal(s.toString()).multiply(new BigDecimal(100));
            } catch (Exception e) {
                origPrice = new BigDecimal(0);
            }

            DecimalFormat df = new DecimalFormat("#.##");
            tvTotalPrice.setText(df.format(qty.multiply(origPrice.divide(new BigDecimal(100)))));

            etQty.addTextChangedListener(qtyWatcher);
            etWsPrice.addTextChangedListener(priceWatcher);
        }
    };


    @Override
    protected int initViewId() {
        return R.layout.dialog_pos_product_more_ws;
    }

    @Override
    public void onClick(View v) {


    }


    /**
     * Callbacks for the dialog's two buttons; each runs before dismiss, and onConfirm receives the
     * same order line object that was given to the constructor.
     */
    public interface WsProductListener {

        void onConfirm(NObj_WSOrderDetail orderDetail);

        void onCancel();

    }
}
