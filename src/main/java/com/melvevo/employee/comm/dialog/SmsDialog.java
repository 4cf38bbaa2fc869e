/*
 * Presents a message, an editable text field and OK/cancel buttons, and returns the entered text
 * to an OnOkClickListener. The constructors only store the message, optional title and optional OK
 * label. buildSmsDefault and setMaxLength may be called before display, and initView and initData
 * later push those values into the views. OK is ignored while the field is blank after trimming,
 * so the dialog stays open until text is entered or cancel is pressed. Both buttons close the
 * dialog after calling the listener, which must be non-null.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;

public class SmsDialog extends BaseFragmentDialog {
	private LinearLayout ll_title_layout; 
	private TextView tv_title;
	private TextView tv_msg;
	private EditText et_sms;
	private Button btn_ok;
	private Button btn_cancel;
	private String title;
	private String message;
	private int maxEms;
	private int maxLine;
	private String okStr;
	private String smsDefault;

	protected OnOkClickListener mListener;

	public SmsDialog(Context context,String message, String okStr, OnOkClickListener listener) {
		super(context);
		this.message = message;
		this.okStr = okStr;
		this.mListener = listener;
	}
    public SmsDialog(Context context, String message, OnOkClickListener listener) {
		super(context);
		this.message = message;
		this.mListener = listener;
	}
	public SmsDialog(Context context, String title, String message, String okStr, OnOkClickListener listener) {
		super(context);
		this.title = title;
		this.message = message;
		this.okStr = okStr;
		this.mListener = listener;
	}

	/**
	 * Returns this so the default text can be chained onto construction; it only appears if it is
	 * set before initData runs.
	 */
	public SmsDialog buildSmsDefault(String defaultStr){
		this.smsDefault=defaultStr;
		return this;
	}

	@Override
	protected void initView(View view) {
		ll_title_layout = (LinearLayout) view.findViewById(R.id.ll_title_layout);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		et_sms=(EditText) view.findViewById(R.id.et_sms);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// Applies limits stored by an earlier setMaxLength call; zero or negative values leave the
		// field's own setting.
		if(maxLine>0){
			et_sms.setMaxLines(maxLine);
		}
		if(maxEms>0){
			et_sms.setMaxEms(maxEms);
		}
	}

	/**
	 * Works either before or after the views exist: values are stored for initView and applied at
	 * once if the field is already bound.
	 */
	public void setMaxLength(int maxLine,int maxEms){
		this.maxLine=maxLine;
		this.maxEms=maxEms;
		if(et_sms!=null){
			if(maxLine>0){
				et_sms.setMaxLines(maxLine);
			}
			if(maxEms>0){
				et_sms.setMaxEms(maxEms);
			}
		}
	}

	@Override
	protected void initData() {
		if (!FormatUtils.isEmpty( title)) {
			tv_title.setText(title);
			ll_title_layout.setVisibility(View.VISIBLE);
		} 
		et_sms.setText(smsDefault);
		// Places the cursor after the default text so typing appends to it; with no default the
		// text is empty and the cursor sits at 0.
		et_sms.setSelection(et_sms.getText().length());
		tv_msg.setText(message);
		if(!FormatUtils.isEmpty( okStr)){
		btn_ok.setText(okStr );
		}

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is both checked and sent, so "  abc " is delivered as "abc".
				if(FormatUtils.isEmpty(	et_sms.getText().toString().trim())){
					return;
				}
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
	
	
	public  interface OnOkClickListener {
		void onOkClick(String sms);
		void onCancelClick();
	}
	@Override
	protected int initViewId() {
		return R.layout.dialog_sms;
	}
	
}
