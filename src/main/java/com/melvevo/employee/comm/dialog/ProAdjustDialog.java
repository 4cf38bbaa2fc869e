/*
 * Collects a stock transfer of one product between two stores. The constructor seeds a
 * ProAdjustParams with the product id. Each store field opens the current user's store picker and
 * writes the picked store's id into from_sid or to_sid. The quantity field is read only when OK is
 * pressed. OK checks that both stores are chosen and differ, then normalises and checks the
 * quantity before passing the params object to the listener and closing. All handlers share that
 * one params object, which is built up over several clicks before OK.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.ProAdjustParams;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

public class ProAdjustDialog extends BaseFragmentDialog {
    public interface OnOkClickListener {
        void onOkClick(ProAdjustParams params);

        void onCancelClick();
    }

    /**
     * Receives either the filled params on OK or a cancel notice. Both buttons call it directly,
     * so it must be non-null when the dialog is built.
     */
    private OnOkClickListener mListener;
    private EditText et_store_stockout, et_store_stockin, et_stockqty;
    private Button btn_ok, btn_cancel;
    private ProAdjustParams proAdjustParams;

    public ProAdjustDialog(Context context, int pid, OnOkClickListener listener) {
        super(context);
        this.mListener = listener;
        // A fresh params object for each dialog. On OK, a from_sid or to_sid of 0 is taken to mean
        // that store has not been chosen yet.
        proAdjustParams = new ProAdjustParams();
        proAdjustParams.pid = pid;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_product_adjust;
    }

    @Override
    protected void initView(View view) {
        et_store_stockout = (EditText) view.findViewById(R.id.et_store_stockout);
        et_store_stockin = (EditText) view.findViewById(R.id.et_store_stockin);
        et_stockqty = (EditText) view.findViewById(R.id.et_stockqty);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        et_store_stockout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking again overwrites the earlier choice, both the shown name and from_sid.
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int memberType) {
                        et_store_stockout.setText(store.store_name);
                        proAdjustParams.from_sid = store.id;
                    }
                },1,false);
            }
        });
        et_store_stockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getCurrentUser().showStoreSelect(mContext, new User.SelectStoreInterface() {
                    @Override
                    public void BackStore(NObj_Store store, int memberType) {
                        et_store_stockin.setText(store.store_name);
                        proAdjustParams.to_sid = store.id;
                    }
                },1,false);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure with a toast. The dialog
                // stays open, so the user can correct the input and press OK again.
                if (proAdjustParams.from_sid == 0) {
                    Toaster.showMessage(mContext, "请选择出货门店");
                    return;
                } else if (proAdjustParams.to_sid == 0) {
                    Toaster.showMessage(mContext, "请选择入货门店");
                    return;
                } else if (proAdjustParams.from_sid == proAdjustParams.to_sid) {
                    Toaster.showMessage(mContext, "出货门店和入货门店不能相同");
                    return;
                }
                // Example: the input " 2.5 " is trimmed to "2.5" and stored as the quantity string
                // unchanged.
                String stock_qty = et_stockqty.getText().toString().trim();
                // an empty field or a lone "." counts as zero
                if (FormatUtils.isEmpty(stock_qty) || (stock_qty.contains(".") && stock_qty.length() == 1)) {
                    proAdjustParams.stock_qty = "0.0";
                } else {
                    proAdjustParams.stock_qty = stock_qty;
                }
                // The quantity is compared as a number, so any way of writing zero is caught,
                // including the value set just above for an empty field or a lone ".".
                if (FormatUtils.parseDoubleOrZero(proAdjustParams.stock_qty) == 0) {
                    Toaster.showMessage(mContext, "调货数量不能为0");
                    return;
                }
                // The listener gets the dialog's params object itself, and the dialog is closed
                // only after the listener returns.
                mListener.onOkClick(proAdjustParams);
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
    protected void initData() {

    }
}
