/*
 * Shows a pay-password dialog, or a withdrawal-labelled version when isCash is set. It checks a
 * 6-digit password and, for pay way types 2 and 3, an SMS check code, then hands both to the
 * listener and dismisses. For those two types a 120-second MyCount starts as soon as data is set
 * up and keeps the resend button disabled. Pressing resend posts requestid to
 * "account/sendPaySmsAgin" and restarts the countdown; a failed request cancels the countdown and
 * re-enables the button. initData uses the views bound in initView, so initView must run before
 * it.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.QueryPayCheckCodeBean;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.widget.payview.GridPasswordView;

/**
 * 确认支付，输入支付密码窗口
 *
 */
public class ConfirmPayDialog extends BaseFragmentDialog {

	private TextView tv_title;
	private GridPasswordView psw_paypwd;
	private EditText et_checkcode;
	private LinearLayout ll_checkcode;
	private Button btn_checkcode;
	private Button btn_ok;
	private Button btn_cancel;
	
	/**
	 * Only types 2 and 3 show the check-code row and run the resend countdown; any other value
	 * skips both.
	 */
	private int payWayType;
	/**
	 * Only the five-argument constructor sets this; the four-argument one leaves it false, which
	 * keeps the layout's own title and button texts.
	 */
	private boolean isCash;
	private String requestid;
	private MyCount countDown;
	
	protected OnOkClickListener mListener;

	public ConfirmPayDialog(Context context,int payWayType,String requestid, OnOkClickListener listener) {
		super(context, false);
		this.payWayType = payWayType;
		this.requestid = requestid;
		this.mListener = listener;
	}
	public ConfirmPayDialog(Context context,int payWayType,String requestid, OnOkClickListener listener,boolean isCash) {
		super(context, false);
		this.payWayType = payWayType;
		this.requestid = requestid;
		this.mListener = listener;
		this.isCash = isCash;
	}
	
	public interface OnOkClickListener {
		public void onOkClick(String payPassword,String payCheckCode);
		
		public void onCancelClick();
	}
	
	@Override
	protected int initViewId() {
		return R.layout.dialog_confirm_pay;
	}
	
	@Override
	protected void initView(View view) {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		psw_paypwd = (GridPasswordView) view.findViewById(R.id.psw_paypwd);
		et_checkcode = (EditText)view.findViewById(R.id.et_checkcode);
		ll_checkcode = (LinearLayout)view.findViewById(R.id.ll_checkcode);
		btn_checkcode = (Button) view.findViewById(R.id.btn_checkcode);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initData() {
		// 只有这两种支付方式需要短信验证码
		if (payWayType == 2||payWayType==3) {
			ll_checkcode.setVisibility(View.VISIBLE);
			btn_checkcode.setEnabled(false);
			btn_checkcode.setClickable(false);
			// The countdown starts on open, so resend stays disabled for the first 120 s even
			// though nothing is sent from here.
			countDown = new MyCount(120000,1000);
			countDown.start();
		}
		if(isCash ){
			tv_title.setText("提现");
			btn_ok.setText("确认提现");
			btn_cancel.setText("取消提现");
		}

		
		// 获取验证码
		btn_checkcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryPayCheckCodeBean checkCodeBean = new QueryPayCheckCodeBean();
				checkCodeBean.user_type=2;
				checkCodeBean.requestid=requestid;
				DJ_API api = DJ_API.instance();
				MyApp.getBaseUrl();
				api.post(mContext, "account/sendPaySmsAgin", checkCodeBean, String.class, new VolleyFactory.BaseRequest<String>() {

					@Override
					public void requestFailed(int key, String msg) {
						// requestFailed reads the countDown field when it runs, so it cancels
						// whichever timer is stored at that moment.
						if(countDown != null){
							countDown.cancel();
						}	
						btn_checkcode.setEnabled(true);
						btn_checkcode.setClickable(true);
						btn_checkcode.setText("获取验证码");
						Toaster.showMessage(mContext,msg);
					}

					// A successful send changes nothing; the countdown started below keeps
					// running.
					@Override
					public void requestSucceed(int key, String json) {
						
					}
					
				});	
				// The button is disabled and a fresh 120 s countdown starts right after the
				// request is issued, without waiting for its result.
				btn_checkcode.setEnabled(false);	
				btn_checkcode.setClickable(false);
				countDown = new MyCount(120000,1000);
				countDown.start();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (FormatUtils.isEmpty(psw_paypwd.getPassWord())) {
					Toaster.showMessage(mContext, "请输入支付密码");
					return;
				}

				// The length is checked only as a lower bound, so "12345" is rejected and anything
				// of 6 or more characters passes.
				if (psw_paypwd.getPassWord().length() < 6) {
					Toaster.showMessage(mContext, "请输入6位支付密码");
					return;
				}
				// The check code is required only for types 2 and 3. For other types the listener
				// still gets the trimmed field text, which may be empty.
				if(payWayType==2||payWayType==3){
					if (FormatUtils.isEmpty(et_checkcode.getText().toString().trim())) {
						Toaster.showMessage(mContext, "请输入验证码");
						return;
					}
				}
				
				mListener.onOkClick(psw_paypwd.getPassWord(),et_checkcode.getText().toString().trim());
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

		// Focus and the soft keyboard go to the password grid, so the user can type at once.
		psw_paypwd.setFocusable(true);
		psw_paypwd.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(psw_paypwd, 0);
	}
	
	/**
	 * Rewrites the resend button label each second from its own counter instead of the value the
	 * timer passes in.
	 */
	class MyCount extends CountDownTimer {
		
		private long millisInFuture;
		
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
		}

		/**
		 * Re-enabling happens in onTick once the counter drops below 2000, so onFinish has nothing
		 * left to do.
		 */
		@Override
		public void onFinish() {		
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Starting at 120000, the first tick makes this 119000 and the label "(119)秒后，重新获取".
			// At 1000, 1000/1000 = 1 < 2, so the second branch overwrites the label with "获取验证码"
			// and re-enables the button.
			millisInFuture-=1000;
			if (millisInFuture / 1000 >= 0) {
				btn_checkcode.setText("(" + millisInFuture / 1000
						+ ")秒后，重新获取");
			}
			if (millisInFuture / 1000 < 2) {
				btn_checkcode.setEnabled(true);
				btn_checkcode.setClickable(true);
				btn_checkcode.setText("获取验证码");
			}

		}
	}
	
}
