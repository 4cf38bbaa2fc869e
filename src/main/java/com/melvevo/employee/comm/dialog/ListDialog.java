/*
 * Shows a list with an optional title, backed either by a caller-supplied BaseListAdapter or by a
 * StrListAdapter filled from strList. A tap reports the position to the listener, if one is set.
 * Any dismissal, whether from a tap or otherwise, goes through onDismiss and calls the optional
 * OnDissmissListener.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.adapter.StrListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;

/**
 * 点击条目后会执行 {@link OnOkClickListener#onItemClick(int)}，随后关闭弹窗
 */
public class ListDialog extends BaseFragmentDialog {

    private ListView lv_list;
    private StrListAdapter strListAdapter;
    private TextView mTitleTv;

    /**
     * Stays null when the adapter constructor is used; it is read only when no adapter was given.
     */
    private ArrayList<String> strList;
    private String mTitleStr;

    private OnOkClickListener mListener;

    private OnDissmissListener mOnDissmissListener;
    
    private BaseListAdapter mAdapter;

    public ListDialog(Context context,
                      ArrayList<String> strList,
                      OnOkClickListener listener) {
        super(context);
        this.strList = strList;
        this.mListener = listener;
    }

    public ListDialog(Context context,
                      String titleStr,
                      ArrayList<String> strList,
                      OnOkClickListener listener) {
        super(context);
        this.strList = strList;
        this.mTitleStr = titleStr;
        this.mListener = listener;
    }

    /**
     * 接收BaseListAdapter
     */
    public ListDialog(Context context,
                      String titleStr,
                      BaseListAdapter adapter,
                      OnOkClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mTitleStr = titleStr;
        this.mAdapter = adapter;
    }

    /**
     * Stores the callback that onDismiss forwards to. It runs on every dismissal, including the
     * one that follows an item tap.
     */
    public void setOnDismissListener(OnDissmissListener mOnDissmissListener) {
        this.mOnDissmissListener = mOnDissmissListener;
    }

    public interface OnOkClickListener {
        public void onItemClick(int position);
    }

    public interface OnDissmissListener {
        public void onDismiss();
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_list;
    }

    @Override
    protected void initView(View view) {
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        mTitleTv = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        // A StrListAdapter is always created, but it is used only when no custom adapter was
        // given.
        strListAdapter = new StrListAdapter(mContext);
        // A caller-supplied adapter takes precedence, and strList is then ignored.
        if (mAdapter != null) {
            lv_list.setAdapter(mAdapter);
        } else {
            lv_list.setAdapter(strListAdapter);
            strListAdapter.setData(strList);
        }
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                // The dialog closes on every tap, even when no listener is set.
                dismiss();
            }
        });

        // The title is hidden whenever FormatUtils.isEmpty reports it empty, including when a
        // constructor without a title was used.
        if (FormatUtils.isEmpty(mTitleStr)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitleStr);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal handling runs first, then the optional listener.
        super.onDismiss(dialog);
        if (mOnDissmissListener != null) {
            mOnDissmissListener.onDismiss();
        }
    }
}
