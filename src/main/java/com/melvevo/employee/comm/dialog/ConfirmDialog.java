/*
 * Shows a yes/no confirmation with a message and an optional title, forwarding the choice to a
 * listener field held by the base dialog. Constructors only store the texts and listener; initData
 * applies them to the views found in initView and wires both buttons, each of which calls the
 * listener and then closes the dialog.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;

@SuppressLint("ValidFragment")
public class ConfirmDialog extends BaseFragmentDialog {
    private LinearLayout ll_title_layout;
    private Button btn_ok,btn_cancel;
    private TextView tv_msg,tv_title;
    private String title,message,okStr,cancelStr;

    public ConfirmDialog(Context context, String msg, String ok,DialogListener listener) {
        super(context);
        message=msg;
        okStr=ok;
        mListener=listener;
    }

    public ConfirmDialog(Context context, String msg,DialogListener listener) {
        super(context);
        message=msg;
        mListener=listener;
    }
    public ConfirmDialog(Context context,String title, String msg, String ok,DialogListener listener) {
        super(context);
        this.title=title;
        message=msg;
        okStr=ok;
        mListener=listener;
    }


    /**
     * The only constructor that sets a custom Cancel label.
     */
    public ConfirmDialog(Context context,String title, String msg, String ok,String cancel,DialogListener listener) {
        super(context);
        this.title=title;
        message=msg;
        okStr=ok;
        cancelStr=cancel;
        mListener=listener;
    }

    /**
     * Passes cancelable on to the base dialog; this form has no custom Cancel label.
     */
    public ConfirmDialog(Context context, String title, String msg, String ok, DialogListener listener, boolean cancelable) {
        super(context,cancelable);
        this.title=title;
        message=msg;
        okStr=ok;
        mListener=listener;
    }
    @Override
    protected void initView(View view) {
        ll_title_layout= view.findViewById(R.id.ll_title_layout);
        tv_title= view.findViewById(R.id.tv_title);
        tv_msg= view.findViewById(R.id.tv_msg);
        btn_ok= view.findViewById(R.id.btn_ok);
        btn_cancel= view.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        // The title row is made visible only for a non-empty title; otherwise it keeps whatever
        // visibility the layout gives it.
        if(!FormatUtils.isEmpty(title)){
            tv_title.setText(title);
            ll_title_layout.setVisibility(View.VISIBLE);
        }
        tv_msg.setText(message);
        // Empty or null button labels leave the layout's own button text in place.
        if(!FormatUtils.isEmpty(okStr)) {
            btn_ok.setText(okStr);
        }
        if(!FormatUtils.isEmpty(cancelStr)) {
            btn_cancel.setText(cancelStr);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, for either button.
                mListener.onOkClick();
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_confirm;
    }

}
