/*
 * Shows a list of BankBean entries in a dialog, reports the tapped row's position to the caller's
 * listener and then closes itself. initViewId names the layout, initView finds the list view, and
 * initData, which needs that list view, attaches the adapter and click handling.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.BankBean;
import com.melvevo.employee.comm.dialog.adapter.BankListAdapter;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * 到账列表选择框
 */
public class BankListDialog extends BaseFragmentDialog {

    private BankListAdapter bankListAdapter;
    private ArrayList<BankBean> bankBeanList;
    private OnOkClickListener mListener;
    private ListView lv_list;

    public BankListDialog(Context context, ArrayList<BankBean> bankBeanList, OnOkClickListener mListener) {
        super(context);
        this.bankBeanList = bankBeanList;
        this.mListener = mListener;
    }

    @Override
    protected void initView(View view) {
        lv_list = (ListView) view.findViewById(R.id.lv_list);
    }

    @Override
    protected void initData() {
        bankListAdapter = new BankListAdapter(mContext);
        lv_list.setAdapter(bankListAdapter);
        bankListAdapter.setData(bankBeanList);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is told before dismiss runs, and a null listener would throw here;
                // position is the row index in the list view.
                mListener.onItemClick(position);
                BankListDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_list;
    }


    public interface OnOkClickListener {
        void onItemClick(int position);
    }
}
