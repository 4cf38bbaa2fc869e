/*
 * Builds a one-button message dialog from the abnormal_login_dialog layout on top of
 * BaseFragmentDialog, which receives the cancelable flag.
 */
package com.melvevo.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;

/**
 * A message with one OK button, which closes the dialog and calls onOkClick.
 */
public class ConfirmDialog2 extends BaseFragmentDialog {

    private String msg;

    public ConfirmDialog2(Context context, String msg, DialogListener listener, boolean cancelable) {
        super(context, cancelable);
        this.msg = msg;
        // Stored in the inherited mListener, which onClick calls.
        this.mListener = listener;
    }

    @Override
    public int initViewId() {
        return R.layout.abnormal_login_dialog;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        // The dialog itself is the click listener, and btn_ok is the only view given it, so every
        // onClick comes from the OK button.
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mListener.onOkClick();
    }
}
