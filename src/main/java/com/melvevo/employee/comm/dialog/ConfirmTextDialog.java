/*
 * Shows an editable field prefilled with message, an optional title, and an optional OK label. OK
 * passes the trimmed text to the listener and dismisses, but does nothing if that text is blank.
 * Cancel calls onCancelClick and then dismisses.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.util.FormatUtils;
import com.melvevo.ui.BaseFragmentDialog;

/**
 * text的dilog
 */
public class ConfirmTextDialog extends BaseFragmentDialog {

	private LinearLayout ll_title_layout;
	private TextView tv_title;
	private EditText et_sms;
	private Button btn_cancel;
	private Button btn_ok;
	private String message;
	private String title;
	private String okStr;

	protected OnOkClickListener mListener;

	public ConfirmTextDialog(Context context, String message,String okStr, OnOkClickListener listener) {
		super(context);
		this.message = message;
		this.okStr = okStr;
		this.mListener = listener;
	}

	/**
	 * Without okStr the OK button keeps the label from the layout.
	 */
	public ConfirmTextDialog(Context context, String message,OnOkClickListener listener) {
		super(context);
		this.message = message;
		this.mListener = listener;
	}
	public ConfirmTextDialog(Context context, String title,String message,String okStr, OnOkClickListener listener) {
		super(context);
		this.title = title;
		this.message = message;
		this.okStr = okStr;
		this.mListener = listener;
	}
	
	public interface OnOkClickListener {
		public void onOkClick(String text);
		
		public void onCancelClick();
	}
	
	@Override
	protected int initViewId() {
		return R.layout.dialog_confirm_text;
	}
	
	@Override
	protected void initView(View view) {
		ll_title_layout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
		tv_title =(TextView)view.findViewById(R.id.tv_title);
		et_sms = (EditText) view.findViewById(R.id.et_sms);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initData() {
		// The title row is shown only when a title is given; otherwise the layout's default
		// visibility stays.
		if(!FormatUtils.isEmpty(title)){
			tv_title.setText(title);
			ll_title_layout.setVisibility(View.VISIBLE);
		}
		et_sms.setText(message);
		
		if(!FormatUtils.isEmpty(okStr)){
			btn_ok.setText(okStr);
		}
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only or empty input is ignored silently, and the dialog stays open.
				if (FormatUtils.isEmpty(et_sms.getText().toString().trim())) {
					return;
				}
				
				// The listener is called before dismiss, so it runs while the dialog is still
				// showing.
				mListener.onOkClick(et_sms.getText().toString().trim());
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
	
}
