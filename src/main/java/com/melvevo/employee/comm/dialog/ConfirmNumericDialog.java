/*
 * Asks for a number, prefilled with a starting value, and hands the parsed value to a listener as
 * a BigDecimal. initView finds the views, and initData fills the title and field and wires the
 * buttons. OK closes the dialog only after a non-empty entry has parsed and the listener has run;
 * Cancel always reports and closes.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;

import java.math.BigDecimal;

@SuppressLint({"NewApi", "ValidFragment"})
public class ConfirmNumericDialog extends BaseFragmentDialog {
    private LinearLayout ll_title_layout;
    private EditText et_number;
    private Button btn_ok, btn_cancel;
    private TextView tv_title;
    private String title;
    private String mOrigNum;
    // Protected so subclasses can reach it; both constructors set it from their argument.
    protected OnOkClickListener mListener;

    public ConfirmNumericDialog(Context context, String num, OnOkClickListener listener) {
        super(context);
        this.mOrigNum = num;
        mListener = listener;
    }

    public ConfirmNumericDialog(Context context, String title, String num, OnOkClickListener listener) {
        super(context);
        this.title = title;
        this.mOrigNum = num;
        mListener = listener;
    }

    @Override
    protected void initView(View view) {
        ll_title_layout = view.findViewById(R.id.ll_title_layout);
        tv_title = view.findViewById(R.id.tv_title);
        et_number = view.findViewById(R.id.et_number);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        // The title row is made visible only for a non-empty title.
        if (!FormatUtils.isEmpty(title)) {
            tv_title.setText(title);
            ll_title_layout.setVisibility(View.VISIBLE);
        }
        // The starting value goes into the field as given, so it is also what OK parses if left
        // unchanged.
        et_number.setText(mOrigNum);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or blank entry is ignored: no callback, and the dialog stays open.
                if (FormatUtils.isEmpty(et_number.getText().toString().trim())) {
                    return;
                } else {

                    try {
                        // Like the empty check, this parses the trimmed text; a value that
                        // cannot be parsed keeps the dialog open without notifying the listener.
                        BigDecimal btn = new BigDecimal(et_number.getText().toString().trim());
                        // The value keeps the scale as typed, so "2.50" arrives as 2.50 rather
                        // than 2.5; BigDecimal also accepts exponent forms such as "1e3".
                        mListener.onOkClick(btn);
                    } catch (Exception e) {
                        return;
                    }

                }
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel does not read the field at all.
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_number_input;
    }

    // onOkClick gets the parsed entry; onCancelClick carries no value.
    public interface OnOkClickListener {
        public void onOkClick(BigDecimal n);

        public void onCancelClick();
    }
}
