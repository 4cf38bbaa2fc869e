/*
 * Shows a message above a list of per-store stock entries and hands the adapter's entries to
 * OnOkClickListener on OK. When no list is passed in, initData builds one entry per store of the
 * current user, skipping the first store, each holding only the store id and name. A title is
 * shown, and its row made visible, only when non-empty; okStr only relabels OK. Both buttons
 * notify the listener and then dismiss.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStoreStock;
import com.melvevo.employee.comm.bean.NObj_Store;
import com.melvevo.employee.comm.dialog.adapter.StoreStockqtyAdapter;

import java.util.ArrayList;

public class StockQtyDialog extends BaseFragmentDialog {
    private Button btn_ok, btn_cancel;
    private LinearLayout ll_title_layout;
    private ListView lv_store_stockqty;
    private StoreStockqtyAdapter storeStockqtyAdapter;

    private TextView tv_title, tv_msg;
    /**
     * title is set only by the three-text constructor; the others leave it null, so the title row
     * keeps its layout visibility.
     */
    private String title, message, okStr;

    /**
     * Supplied by the list constructor or built from the user's stores in initData when still
     * null.
     */
    private ArrayList<NObj_ProductStoreStock> productStoreStockList;

    private OnOkClickListener mListener;

    public interface OnOkClickListener {
        void onOkClick(ArrayList<NObj_ProductStoreStock> stockList);

        void onCancelClick();
    }

    public StockQtyDialog(Context context, String message, String okStr, OnOkClickListener mListener) {
        super(context);
        this.message = message;
        this.okStr = okStr;
        this.mListener = mListener;
    }

    /**
     * okStr stays null here, so OK keeps its layout label.
     */
    public StockQtyDialog(Context context, String message, ArrayList<NObj_ProductStoreStock> productStoreStockList, OnOkClickListener mListener) {
        super(context);
        this.message = message;
        this.mListener = mListener;

        this.productStoreStockList = productStoreStockList;
    }

    public StockQtyDialog(Context context, String title, String message, String okStr, OnOkClickListener mListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.okStr = okStr;
        this.mListener = mListener;
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_stockqty;
    }

    @Override
    protected void initView(View mRootView) {
        ll_title_layout = (LinearLayout) mRootView.findViewById(R.id.ll_title_layout);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_msg = (TextView) mRootView.findViewById(R.id.tv_msg);
        lv_store_stockqty = (ListView) mRootView.findViewById(R.id.lv_store_stockqty);
        btn_ok = (Button) mRootView.findViewById(R.id.btn_ok);
        btn_cancel = (Button) mRootView.findViewById(R.id.btn_cancel);

        // The adapter is created here and filled in initData, so initView has to run first.
        storeStockqtyAdapter = new StoreStockqtyAdapter(mContext);
        lv_store_stockqty.setAdapter(storeStockqtyAdapter);
    }

    @Override
    protected void initData() {
        if (!FormatUtils.isEmpty(title)) {
            tv_title.setText(title);
            ll_title_layout.setVisibility(View.VISIBLE);
        }
        tv_msg.setText(message);

        if (!FormatUtils.isEmpty(okStr)) {
            btn_ok.setText(okStr);
        }

        // Only reached by the constructors that take no list; each built entry gets the store's id
        // and name.
        if (productStoreStockList == null) {
            productStoreStockList = new ArrayList<NObj_ProductStoreStock>();
            ArrayList<NObj_Store> storeList = new ArrayList<>(MyApp.getCurrentUser().getStoreList());
            // The first store is removed from a copy of the list returned by getStoreList, so the
            // user's live list keeps it; an empty list stays empty.
            if (!storeList.isEmpty()) {
                storeList.remove(0);
            }
            for (NObj_Store store : storeList) {
                NObj_ProductStoreStock productStoreStock = new NObj_ProductStoreStock();
                productStoreStock.sid = store.id;
                productStoreStock.store_name = store.store_name;
                productStoreStockList.add(productStoreStock);
            }
        }
        // OK later reads the adapter's getBeanList rather than productStoreStockList, so what the
        // caller receives is whatever the adapter holds at that moment.
        storeStockqtyAdapter.setData(productStoreStockList);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOkClick(storeStockqtyAdapter.getBeanList());
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes nothing back; the caller only learns that the dialog was closed.
                mListener.onCancelClick();
                dismiss();
            }
        });
    }
}
