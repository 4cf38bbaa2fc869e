/*
 * Offers the same stock transfer form, but the store lists come from a network request instead of
 * the user's store picker. When isEmployee is true, view setup fixes the source store to the
 * current user's current store and gives that field no click handler. Otherwise each tap on a
 * store field loads the list from "business/getStoreListsByParams", shows the names in a
 * ListDialog and writes the chosen store's name and id. OK validates the stores and quantity
 * before handing the shared params object to the listener.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.bean.NObj_StoreList;
import com.melvevo.employee.comm.bean.ProAdjustParams;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProAdjustNetDialog extends BaseFragmentDialog {
    public interface OnOkClickListener {
        void onOkClick(ProAdjustParams params);

        void onCancelClick();
    }
    /**
     * Chooses between a fixed source store and a selectable one. It is read once, in initView, so
     * the mode is settled when the view is built.
     */
    private Boolean isEmployee;
    private OnOkClickListener mListener;
    private EditText et_store_stockout, et_store_stockin, et_stockqty;
    private Button btn_ok, btn_cancel;
    private ProAdjustParams proAdjustParams;

    /**
     * Defaults to the selectable-source mode by passing false.
     */
    public ProAdjustNetDialog(Context context, int pid,  OnOkClickListener listener){
        this(context, pid, listener, false);
    }
    public ProAdjustNetDialog(Context context, int pid,  OnOkClickListener listener,Boolean iems) {
        super(context);
        this.mListener = listener;
        proAdjustParams = new ProAdjustParams();
        proAdjustParams.pid = pid;
        this.isEmployee = iems;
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
        // The employee branch sets from_sid directly, so OK's source-store check passes without
        // any tap.
        if (!isEmployee){
            et_store_stockout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends a new request and nothing is cached between taps. A failed
                    // request leaves the field and from_sid unchanged.
                    DJ_API.instance().post(mContext, "business/getStoreListsByParams", "", NObj_StoreList.class, new VolleyFactory.BaseRequest<NObj_StoreList>() {
                        @Override
                        public void requestSucceed(int code, NObj_StoreList object) {
                            if (object != null && object.size() >= 0) {
                                // Names are added in response order, so a ListDialog position
                                // points at the same store in object.
                                ArrayList<String> list = new ArrayList<String>();
                                for (NObj_Store e : object) {
                                    list.add(e.store_name);
                                }
                                new ListDialog(mContext, list, new ListDialog.OnOkClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // position maps back into the response list captured by
                                        // this callback.
                                        et_store_stockout.setText(object.get(position).store_name);
                                        proAdjustParams.from_sid = object.get(position).id;
                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void requestFailed(int code, String message) {
                        }
                    },true);
                }
            });
        }else{
          // Calls curStore() twice, once for the shown name and once for the id.
          et_store_stockout.setText(MyApp.getCurrentUser().curStore().store_name);
            proAdjustParams.from_sid = MyApp.getCurrentUser().curStore().id;
        }

        et_store_stockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target list is fetched the same way as the source list, so the user can pick
                // the same store for both. OK refuses that case.
                DJ_API.instance().post(mContext, "business/getStoreListsByParams", "", NObj_StoreList.class, new VolleyFactory.BaseRequest<NObj_StoreList>() {
                    @Override
                    public void requestSucceed(int code, NObj_StoreList object) {
                        if (object != null && object.size() >= 0) {
                            ArrayList<String> list = new ArrayList<String>();
                            for (NObj_Store e : object) {
                                list.add(e.store_name);
                            }
                            new ListDialog(mContext, list, new ListDialog.OnOkClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    et_store_stockin.setText(object.get(position).store_name);
                                    proAdjustParams.to_sid = object.get(position).id;
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void requestFailed(int code, String message) {
                    }
                },true);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fails fast in order: source store, then target store, then same store. Each
                // failure shows a toast and keeps the dialog open.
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
                // Example: "3" is stored as "3", while "" becomes "0.0" and is then refused below.
                String stock_qty = et_stockqty.getText().toString().trim();
                // an empty field or a lone "." counts as zero
                if (FormatUtils.isEmpty(stock_qty) || (stock_qty.contains(".") && stock_qty.length() == 1)) {
                    proAdjustParams.stock_qty = "0.0";
                } else {
                    proAdjustParams.stock_qty = stock_qty;
                }
                // The quantity is compared as a number, so it catches the "0.0" set just above as
                // well as "0", "00" or "0.00".
                if (FormatUtils.parseDoubleOrZero(proAdjustParams.stock_qty) == 0) {
                    Toaster.showMessage(mContext, "调货数量不能为0");
                    return;
                }
                // Passes the dialog's params object itself to the listener before closing.
                mListener.onOkClick(proAdjustParams);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the params as they are and just notifies the listener before
                // closing.
                mListener.onCancelClick();
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
