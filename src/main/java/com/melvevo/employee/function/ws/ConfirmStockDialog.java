/*
 * Shows a confirmation dialog that will not report OK until a checkbox is ticked. The base dialog
 * inflates the layout named by initViewId. initView binds the widgets, and initData then fills the
 * texts and attaches the button handlers, so initView must run first. OK reports to the listener
 * and closes only when the box is checked; otherwise a toast asks the user to confirm and the
 * dialog stays open. Cancel always reports and closes.
 */
package com.melvevo.employee.function.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

@SuppressLint("ValidFragment")
public class ConfirmStockDialog extends BaseFragmentDialog {

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private CheckBox confirmCheck;


    /**
     * Optional texts. Each is applied in initData only when non-empty; otherwise the layout's own
     * title visibility and button labels stay as they are.
     */
    private String title;
    private String message;
    private String okText;
    private String cancelText;


    /**
     * The message is shown as given. The listener is called from both button handlers without a
     * null check, so it must be set before the dialog is shown.
     */
    public ConfirmStockDialog(Context context, String msg, BaseFragmentDialog.DialogListener listener) {
        super(context);
        this.message = msg;
        this.mListener = listener;


    }

    /**
     * Binds every widget that initData uses later; a missing id in the layout would fail in
     * initData, not here.
     */
    @Override
    protected void initView(View view) {
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_msg);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        confirmCheck=(CheckBox)view.findViewById(R.id.cb_make_sure_money);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {
        if (!FormatUtils.isEmpty(title)) {
            titleView.setText(title);
            titleLayout.setVisibility(View.VISIBLE);
        }
        messageView.setText(message);
        // The checkbox label is set in code on every initData, so it replaces whatever label the
        // layout defines.
        confirmCheck.setText("已经核对好数量与金额");

        if (!FormatUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (!FormatUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is the only gate on OK: while the box is unticked, onOkClick is never
                // reached and the dialog stays open.
                if(confirmCheck.isChecked()) {
                    mListener.onOkClick();
                    dismiss();
                }else{
                    Toaster.showMessage(mContext,"请确认已核对好数量与金额！");
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips the checkbox check entirely and closes after notifying.
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_confirm_stock;
    }
}
