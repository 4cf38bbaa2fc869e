/*
 * Lists text labels and, on a tap, hands the matching CheckStockBean to an OnOkClickListener
 * before closing. The label list and the bean list are parallel: the row position shown from
 * strList indexes dataList. Both lists must therefore be in the same order, and dataList must be
 * at least as long as strList.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.CheckStockBean;
import com.melvevo.employee.comm.dialog.adapter.StrListAdapter;
import com.melvevo.ui.BaseFragmentDialog;

import java.util.ArrayList;

public class StockCheckDialog extends BaseFragmentDialog {
	private ListView lv_list; 
	private OnOkClickListener mListener;
	ArrayList<CheckStockBean> dataList = new ArrayList<>();
	ArrayList<String> strList = new ArrayList<>();
	private StrListAdapter strListAdapter;
	/**
	 * Both lists are kept by reference and replace the empty field defaults.
	 */
	public StockCheckDialog(Context context,ArrayList<CheckStockBean> dataList,ArrayList<String> mList, OnOkClickListener listener) {
		super(context);
		this.dataList=dataList;
		this.strList=mList;
		this.mListener = listener;
	}
	@Override
	protected void initView(View view) {
		lv_list=(ListView) view.findViewById(R.id.lv_list);
	}

	@Override
	protected void initData() {
		strListAdapter = new StrListAdapter(mContext);
		lv_list.setAdapter(strListAdapter);
		strListAdapter.setData(strList);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The listener is called without a null check, so it must be supplied.
				mListener.onItemClick(dataList.get(position));
				dismiss();
			}
		});
	}
	
	
	public  interface OnOkClickListener {
		void onItemClick(CheckStockBean bean);
	}
	@Override
	protected int initViewId() {
		return R.layout.dialog_list;
	}
	
}
