/*
 * Shows a dialog at least as tall as the screen that filters a list of items by a typed keyword
 * and reports the tapped item. The constructor keeps an untouched copy of the input in origStrList
 * and a working list strList that the adapter displays. Each change in the search field clicks
 * tv_search, whose handler rebuilds strList in place from origStrList and hands it to the adapter
 * again. A tapped row is passed to OnOkClickListener and the dialog closes. initView must run
 * before initData, which uses lv_list.
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.adapter.ObjListAdapter;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.ScreenUtils;
import com.melvevo.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SearchListDialog<T> extends BaseFragmentDialog {
	private ClearEditText et_search;
	private TextView tv_search;
	private ListView lv_list;
	private ImageButton ib_title_finish;
	private OnDissmissListener mOnDissmissListener;
	private ObjListAdapter<T> strListAdapter;
	/**
	 * Routes every edit, including clearing the field, through the search button's click handler
	 * so the list refilters as the user types.
	 */
	TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			tv_search.performClick();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	private OnOkClickListener mListener;
	private ArrayList<T> origStrList = new ArrayList<>();
	private ArrayList<T> strList;

	public SearchListDialog(Context context, List<T> list, OnOkClickListener listener) {
		super(context);
		// Two separate lists are filled from the same input so filtering can empty strList without
		// losing the full set.
		origStrList.addAll(list);
		strList = new ArrayList<T>();
		strList.addAll(list);
		this.mListener = listener;
	}

	public interface OnDissmissListener {
		void onDismiss();
	}

	public void setOnDismissListener(OnDissmissListener listener) {
		this.mOnDissmissListener = listener;
	}

	@Override
	protected void initView(View view) {
		view.setMinimumHeight(ScreenUtils.getScreenSize(mContext).y);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		
		tv_search= (TextView) view.findViewById(R.id.tv_search);
		et_search = (ClearEditText) view.findViewById(R.id.et_search);
		ib_title_finish = (ImageButton) view
				.findViewById(R.id.ib_title_finish);
		et_search.addTextChangedListener(mWatcher);
		tv_search.setOnClickListener(SearchListDialog.this);
		ib_title_finish.setOnClickListener(SearchListDialog.this);
	}

	@Override
	protected void initData() {
		strListAdapter = new ObjListAdapter<T>(mContext);
		lv_list.setAdapter(strListAdapter);
		strListAdapter.setData(strList);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads from the adapter's list rather than origStrList so a position in the
				// filtered view picks the matching item.
				Object bean = SearchListDialog.this.strListAdapter.getBeanList().get(position);
				if (mListener != null) {
					mListener.onItemClick(bean );
				}
				dismiss();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mOnDissmissListener != null) {
			mOnDissmissListener.onDismiss();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_search) {
			strList = search(et_search.getText().toString());
			strListAdapter.setData(strList);
		} else if (id == R.id.ib_title_finish) {
			dismiss();
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<T> search(String keyWord) {
		strList.clear();
		if (FormatUtils.isEmpty(keyWord)) {
			strList.addAll(origStrList);
			return strList;
		}
		for (Object str : origStrList) {
			if(str.toString().contains(keyWord)){
				strList.add((T) str);
			}
		}
		return strList;
	}

	public interface OnOkClickListener<T> {
		void onItemClick(T bean);
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_search_list;
	}

}
