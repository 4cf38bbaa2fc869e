/*
 * Shows a message and a remark box, and reports the result through an OnConfirmListener. The OK
 * button passes the trimmed remark text to onConfirm, and the cancel button calls onCancel. Either
 * button then dismisses the dialog. initData uses the views found in initView, so initView has to
 * run first.
 */
package com.melvevo.employee.function.my.productTransfer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.employee.R;

public class ConfirmRemarkDialog extends BaseFragmentDialog {

	private TextView messageText;
	private EditText remarkEdit;
	private Button okButton;
	private Button cancelButton;
	private String message = "";
	protected OnConfirmListener listener;

	/**
	 * The listener is stored as given and called by both buttons, so it must not be null.
	 */
	public ConfirmRemarkDialog(Context context, String message, OnConfirmListener listener) {
		super(context);
		this.message = message;
		this.listener = listener;
	}
	@Override
	protected void initView(View view) {
		messageText = (TextView) view.findViewById(R.id.tv_msg);
		remarkEdit = (EditText) view.findViewById(R.id.et_remark);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initData() {
		messageText.setText(message);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means a remark of only spaces reaches onConfirm as an empty string.
				listener.onConfirm(remarkEdit.getText().toString().trim());
				ConfirmRemarkDialog.this.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCancel();
				ConfirmRemarkDialog.this.dismiss();
			}
		});
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_confirm_product_transfer;
	}

	public interface OnConfirmListener {
		public void onConfirm(String remark);
		public void onCancel();
	}
}
