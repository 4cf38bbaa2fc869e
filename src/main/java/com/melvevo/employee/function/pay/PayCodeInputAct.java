/*
 * Lets the user type a payment code by hand and returns it under "SCAN_RESULT". CommPayAct reads
 * that same key from its scanner result, so a caller can take a typed code the same way as a
 * scanned one.
 */
package com.melvevo.employee.function.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;

/**
 * 手动输入支付码 Activity
 */
public class PayCodeInputAct extends BaseFrgAct {

    private EditText codeEdit;
    private Button submitButton;

    @Override
    protected int initViewId() {
        return R.layout.act_pay_code_input;
    }

    @Override
    protected void initView() {
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action submits only when the raw text is non-empty; returning true
                // consumes the action either way, so an empty field ignores it.
                if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                    // performClick runs onClick, which trims first, so text made only of spaces
                    // passes the check above but is rejected there with a toast.
                    submitButton.performClick();
                }
                return true;
            }
        });
        codeEdit.requestFocus();
    }

    @Override
    protected void initData() {
        initTitle(true, "手工输入支付码");
        ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    Toaster.show(mContext, "请输入支付码");
                    return;
                }
                Intent intent = new Intent();
                // The trimmed code is returned, so spaces typed around it are not sent.
                intent.putExtra("SCAN_RESULT", codeEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
