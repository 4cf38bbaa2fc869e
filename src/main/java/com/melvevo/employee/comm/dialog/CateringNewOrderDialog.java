/*
 * Dialog that asks for a number of diners and an optional remark for a new order, hands both to
 * the caller's listener on OK or tells the listener on cancel, and closes itself in either case.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.R;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;

import java.math.BigDecimal;

public class CateringNewOrderDialog extends BaseFragmentDialog {


    private Button btn_ok;
    private Button btn_cancel;
    private EditText et_remark;
    private EditText et_people_qty;
    protected OnOkClickListener mListener;

    public CateringNewOrderDialog(Context context, OnOkClickListener mListener) {
        super(context);
        this.mListener = mListener;
    }

    @Override
    protected void initView(View view) {
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        et_people_qty = (EditText) view.findViewById(R.id.et_people_qty);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or unparsable input leaves the value at 0, so the check below rejects it;
                // text such as 2.5 parses and passes, since any positive decimal is accepted.
                BigDecimal big = new BigDecimal(0);
                try {
                    big = new BigDecimal(et_people_qty.getText().toString());
                } catch (Exception ex) {
                    // 输入无效时按 0 处理
                }
                // A zero or negative count shows a prompt and returns without dismissing, so the
                // user can correct the entry.
                if(big.compareTo(new BigDecimal(0)) <= 0){
                    Toaster.showMessage(mContext,"请输入就餐人数");
                    return;
                }

                // The remark is trimmed before it is passed on, and dismiss runs only after the
                // listener returns.
                mListener.onOkClick(big,et_remark.getText().toString().trim());
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick();
                dismiss();
            }
        });

    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_new_catering_order;
    }


    public interface OnOkClickListener {
        void onCancelClick();
        void onOkClick(BigDecimal people_qty, String remark);
    }
}
