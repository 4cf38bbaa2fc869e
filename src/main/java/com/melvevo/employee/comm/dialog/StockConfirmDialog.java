/*
 * Shows a confirmation message with a checkbox that must be ticked before OK is accepted, and
 * reports the choice to the listener inherited from BaseFragmentDialog. initView binds the views.
 * initData fills in the message, swaps in the title and button labels only when they are
 * non-empty, and wires both buttons.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

public class StockConfirmDialog extends BaseFragmentDialog {
	private LinearLayout ll_title_layout; 
	private TextView tv_title;
	private TextView tv_msg;
	private CheckBox cb_make_sure_money;
	private Button btn_ok;
	private Button btn_cancel;
	private String title;
	private String message;
	private String okStr;
	private String cancelStr;

	/**
	 * The message and listener are stored until initData; the listener goes into the inherited
	 * mListener field and must be non-null when a button is pressed.
	 */
	public StockConfirmDialog(Context context, String message, BaseFragmentDialog.DialogListener listener) {
		super(context);
		this.message = message;
		this.mListener = listener;
	}

	@Override
	protected void initView(View view) {
		ll_title_layout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		cb_make_sure_money = (CheckBox) view.findViewById(R.id.cb_make_sure_money);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

	}

	@Override
	protected void initData() {
		if (!FormatUtils.isEmpty( title)) {
			tv_title.setText(title);
			ll_title_layout.setVisibility(View.VISIBLE);
		} 
		tv_msg.setText(message);
		if(!FormatUtils.isEmpty( okStr)){
		btn_ok.setText(okStr );
		}
		if(!FormatUtils.isEmpty(cancelStr)){
			btn_cancel.setText( cancelStr);
		}

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unticked checkbox keeps the dialog open and only shows a toast asking the
				// user to verify the purchase amount; a ticked one calls onOkClick and closes.
				if(cb_make_sure_money.isChecked()) {
					mListener.onOkClick();
					dismiss();
				}else
					Toaster.showMessage(mContext,"请核对进货金额！");

			}

		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel needs no confirmation: it always notifies the listener and closes.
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
