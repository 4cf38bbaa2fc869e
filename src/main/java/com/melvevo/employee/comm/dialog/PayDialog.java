/*
 * Collects how an unsettled supplier account amount is paid: an actual-payment field and a
 * supplier-borne field whose sum is kept from exceeding payInfo.not_knot_money. initView wires the
 * two buttons and a text watcher on each field. In each watcher, onTextChanged trims the typed
 * text to a money format, and afterTextChanged caps its own field to what the other field leaves
 * and refreshes the remaining-amount label. initData prefills the whole unsettled amount as the
 * actual payment and zero for the supplier. On confirm, both values are written back into the same
 * payInfo object and handed to the callback.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_SupplierAccountInfo;
import com.melvevo.util.DecimalUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseDialog;

public class PayDialog extends BaseDialog {

    private TextView tv_total_money;
    private TextView tv_pay_detail;
    private EditText et_supplier_pay;
    private EditText et_real_pay;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_remaining_pay;
    private NObj_SupplierAccountInfo payInfo;
    private OperateInteface operateInteface;

    public interface OperateInteface {

        void done(NObj_SupplierAccountInfo payInfo);
    }

    public PayDialog(Context context, NObj_SupplierAccountInfo payInfo, OperateInteface operateInteface) {
        super(context, false);
        this.payInfo = payInfo;
        this.operateInteface = operateInteface;
    }


    @Override
    protected void initView(View contentView) {
        tv_total_money = (TextView) contentView.findViewById(R.id.tv_total_money);
        tv_pay_detail = (TextView) contentView.findViewById(R.id.tv_pay_detail);
        et_supplier_pay = (EditText) contentView.findViewById(R.id.et_supplier_pay);
        et_real_pay = (EditText) contentView.findViewById(R.id.et_real_pay);
        tv_remaining_pay = (TextView) contentView.findViewById(R.id.tv_remaining_pay);
        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(operateInteface != null){
                    // Blank fields are stored as "0" rather than as empty strings, and the
                    // caller's payInfo is changed in place before done receives it.
                    payInfo.account_money=TextUtils.isEmpty(et_real_pay.getText().toString().trim()) ? "0" : et_real_pay.getText().toString().trim();
                    payInfo.supplier_paid=TextUtils.isEmpty(et_supplier_pay.getText().toString().trim()) ? "0" : et_supplier_pay.getText().toString().trim();
                    operateInteface.done(payInfo);
                }
                // Dismisses whether or not a callback was given.
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //填写额度控制  (给当前填写的额度控制值)
        et_supplier_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //控制小数位,只能有两位小数
                if (s.toString().contains(".")
                        && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    // Reached when more than two digits follow the dot. For "12.345" the dot is at
                    // index 2 and 6 - 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) =
                    // "12.34". The setText call runs this watcher again with the shortened text.
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_supplier_pay.setText(s);
                    et_supplier_pay.setSelection(s.length());
                }
                //不以点开头
                if (s.toString().trim().substring(0).equals(".")) {
                    // Matches only when the whole text is a single dot, turning "." into "0." with
                    // the cursor placed after the dot at index 2.
                    s = "0" + s;
                    et_supplier_pay.setText(s);
                    et_supplier_pay.setSelection(2);
                }
                //不以0开头且长度为1位【允许0.**】
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    //不以0.开头 屏蔽
                    if (!s.toString().substring(1, 2).equals(".")) {
                        // A leading zero followed by anything but a dot is cut back to "0", so
                        // "05" becomes "0" while "0.5" is kept.
                        et_supplier_pay.setText(s.subSequence(0, 1));
                        et_supplier_pay.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty fields count as 0. Text that Double.parseDouble rejects ends in the
                    // empty catch and leaves both the field and the label as they were.
                    double supplier_max = Double.parseDouble(TextUtils.isEmpty(et_supplier_pay.getText().toString().trim()) ? "0" : et_supplier_pay.getText().toString().trim());
                    double real_max = Double.parseDouble(TextUtils.isEmpty(et_real_pay.getText().toString().trim()) ? "0" : et_real_pay.getText().toString().trim());
                    // The supplier share may use only what the actual payment leaves of the
                    // unsettled amount; an unsettled amount of 100 with an actual payment of 60
                    // allows at most 40.
                    double remaining_max = DecimalUtils.subtract2(FormatUtils.parseDoubleOrZero(payInfo.not_knot_money), real_max);
                    // In that case, typing 50 rewrites the field to Double.toString(40.0), which
                    // is "40.0", and moves the cursor to the end; the label then shows 40 - 40 =
                    // 0.
                    if (supplier_max > remaining_max) {
                        et_supplier_pay.setText(Double.toString(remaining_max));
                        et_supplier_pay.setSelection(et_supplier_pay.getText().length());
                        supplier_max = remaining_max;
                    }
                    // The label shows what stays unpaid after both fields are taken off.
                    tv_remaining_pay.setText(FormatUtils.buildCheckTotalText(mContext,"剩余:", "￥" + DecimalUtils.subtract2(remaining_max, supplier_max)));
                } catch (Exception e) {

                }
            }
        });
        //填写额度控制  (给当前填写的额度控制值)
        et_real_pay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Applies the same money-format rules as the supplier field (two decimals at most, a
            // lone dot becomes "0.", no leading zero before a digit) to the actual-payment text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //控制小数位,只能有两位小数
                if (s.toString().contains(".")
                        && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_real_pay.setText(s);
                    et_real_pay.setSelection(s.length());
                }
                //不以点开头
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_real_pay.setText(s);
                    et_real_pay.setSelection(2);
                }
                //不以0开头且长度为1位【允许0.**】
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    //不以0.开头 屏蔽
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_real_pay.setText(s.subSequence(0, 1));
                        et_real_pay.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    double real_max = Double.parseDouble(TextUtils.isEmpty(et_real_pay.getText().toString().trim()) ? "0" : et_real_pay.getText().toString().trim());
                    double supplier_max = Double.parseDouble(TextUtils.isEmpty(et_supplier_pay.getText().toString().trim()) ? "0" : et_supplier_pay.getText().toString().trim());
                    // Mirrors the supplier check: the actual payment is capped at the unsettled
                    // amount minus the supplier share.
                    double remaining_max = DecimalUtils.subtract2(FormatUtils.parseDoubleOrZero(payInfo.not_knot_money), supplier_max);
                    if (remaining_max < real_max) {
                        // This branch does not set the label itself. setText runs this watcher
                        // again with the capped value, which then takes the else branch. For
                        // example, with 100 unsettled and a supplier share of 30, typing 80
                        // becomes "70.0" and the label shows 0.
                        et_real_pay.setText(Double.toString(remaining_max));
                        et_real_pay.setSelection(et_real_pay.getText().length());
                    }else
                        tv_remaining_pay.setText(FormatUtils.buildCheckTotalText(mContext,"剩余:", "￥" + DecimalUtils.subtract2(remaining_max, real_max)));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        if (payInfo != null) {
            // The paid amount is always shown. The supplier share and the in-progress amount are
            // appended only when they parse to more than zero.
            tv_total_money.setText(FormatUtils.buildCheckTotalText(mContext,"共计:", "￥" + payInfo.real_money));
            tv_pay_detail.setText("已支付:￥" + payInfo.real_knot_money
                    + (FormatUtils.parseDoubleOrZero(payInfo.supplier_paid_sum) > 0 ? "   供货商承担:￥"
                    + payInfo.supplier_paid_sum : "")+(FormatUtils.parseDoubleOrZero(payInfo.setting_money) > 0 ? "   支付中:￥"
                    + payInfo.setting_money : ""));
            // Prefills the full unsettled amount as the actual payment, so the remaining amount
            // starts at 0; setting the text also fires that field's watcher.
            et_real_pay.setText(payInfo.not_knot_money);
            tv_remaining_pay.setText(FormatUtils.buildCheckTotalText(mContext,"剩余:", "￥" + "0"));
            // Setting the supplier field last fires its watcher, which recomputes the label from
            // both fields: here 100 - 100 unsettled-minus-actual leaves 0 for a zero supplier
            // share.
            et_supplier_pay.setText("0");
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.pay_dialog;
    }
}
