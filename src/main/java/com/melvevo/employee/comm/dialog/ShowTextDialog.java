/*
 * Shows a read-only dialog with a title, body text and an OK button that dismisses it. Title and
 * text come through the constructor and are applied only in initData, which BaseFragmentDialog
 * calls after initView has found the views.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;

/**
 * 只读文本弹窗：标题、可滚动的正文、确定
 */
@SuppressLint("ValidFragment")
public class ShowTextDialog extends BaseFragmentDialog {
    private TextView tv_title, tv_msg;
    private Button btn_ok;
    /**
     * Held until initData, because the views exist only after onCreateView inflates the layout.
     */
    private String title, text;

    public ShowTextDialog(Context context, String title, String text) {
        super(context);
        this.title = title;
        this.text = text;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_show_text;
    }

    @Override
    protected void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        btn_ok = view.findViewById(R.id.btn_ok);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        tv_msg.setText(text);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
