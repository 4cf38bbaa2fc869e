/*
 * Shows a list of arbitrary objects in a dialog and hands the tapped object to a callback before
 * the dialog closes. The constructors only store the list, the title and the listener. initView
 * binds the list and title views from the dialog_list layout, and initData then builds the
 * adapter, fills it and wires the item click, so it needs those views to be bound already. Any
 * dismissal, whether from a tap or otherwise, is passed on to an optional dismiss listener.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.adapter.ObjListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ListDialogG<T> extends BaseFragmentDialog {

    private OnOkClickListener  mListener;
    private ListView lv_list;

    private ObjListAdapter<T> strListAdapter;

    private List<T> strList;
    private TextView  mTitleTv;
    private String    mTitleStr;
    /**
     * Listener for the dismiss event of the dialog.
     */
    private OnDissmissListener mOnDissmissListener;

    /**
     * Keeps the caller's list by reference; the adapter is filled from it only when initData runs.
     */
    public ListDialogG(Context context, List<T> strList,String title, OnOkClickListener listener) {
        super(context);
        this.strList = strList;
        mListener = listener;
        mTitleStr=title;
    }
    /**
     * Leaves mTitleStr unset, so it stays null for initData's title check.
     */
    public ListDialogG(Context context, List<T> strList, OnOkClickListener listener) {
        super(context);
        this.strList = strList;
        mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDissmissListener != null) {
            mOnDissmissListener.onDismiss();
        }
    }

    @Override
    protected void initData() {
        strListAdapter = new ObjListAdapter<>(mContext);
        lv_list.setAdapter(strListAdapter);
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        strListAdapter.setData((ArrayList<T>) strList);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter's own list rather than strList, so the position
                // matches what the adapter displays.
                T  obj = strListAdapter.getBeanList().get(position);
                if (mListener != null) {
                    mListener.onItemClick(obj);
                }
                // The dialog closes after every tap, even when no listener was given.
                dismiss();
            }
        });
        // A title that FormatUtils.isEmpty rejects hides the title view entirely instead of
        // leaving a blank header.
        if(FormatUtils.isEmpty(mTitleStr)){
            mTitleTv.setVisibility(View.GONE);
        }else{
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitleStr);
        }
    }

    @Override
    protected void initView(View contentView) {
        lv_list = (ListView) contentView.findViewById(R.id.lv_list);
        mTitleTv=(TextView)contentView.findViewById(R.id.tv_title);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_list;
    }

    public void setOnDismissListener(OnDissmissListener listener) {
        mOnDissmissListener = listener;
    }
    public interface OnDissmissListener {

        public void onDismiss();
    }

    public interface OnOkClickListener<T> {

        public void onItemClick(T obj);
    }
}
