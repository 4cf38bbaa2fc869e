/*
 * Takes payment for a settlement passed in the intent. It shows the amount in yuan, lets the user
 * pick a method, then submits the settlement to the server. Cash, bank and other submit at once.
 * The two scan methods (payType 3 and 4) first get a code from PayScanAct and request a charge
 * through PayMgr. They then poll PayMgr every six seconds on a Timer, and submit with the trade
 * number only after a successful check. settleParam is state shared by the radio handlers, the
 * poll listener and the submission, and timer is cancelled on destroy or on a confirmed exit.
 */
package com.melvevo.employee.function.pay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvevo.common.SessionHelper;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.pay.NObj_OnlinePayOrder;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.helper.BigDecimalCalUtil;
import com.melvevo.employee.comm.params.WsOrderSettleParam;
import com.melvevo.employee.function.pos.PayMgr;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.employee.net.volleyHelp.CApi;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收款总页面
 */
public class CommPayAct extends BaseFrgAct {
	private EditText amountEdit;// 应付金额
	private EditText remarkEdit;// 备注
	private RadioButton wxRadio, zfbRadio, bankRadio, cashRadio, otherRadio;

	private Button commitButton;

	private WsOrderSettleParam settleParam;

	@Override
	protected int initViewId() {
		return R.layout.act_comm_pay;
	}

	@Override
	protected void initView() {
		initTitle(true, "收款");
		ib_title_left.setOnClickListener(this);
		amountEdit = (EditText) findViewById(R.id.et_should_pay);
		remarkEdit = (EditText) findViewById(R.id.et_pay_remark);
		cashRadio = (RadioButton) findViewById(R.id.rb_cash_pay);
		cashRadio.setOnClickListener(this);
		bankRadio = (RadioButton) findViewById(R.id.rb_bank_pay);
		bankRadio.setOnClickListener(this);
		wxRadio = (RadioButton) findViewById(R.id.rb_wx_pay);
		wxRadio.setOnClickListener(this);
		zfbRadio = (RadioButton) findViewById(R.id.rb_zfb_pay);
		zfbRadio.setOnClickListener(this);
		otherRadio = (RadioButton) findViewById(R.id.rb_other_pay);
		otherRadio.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		settleParam = (WsOrderSettleParam) getIntent().getSerializableExtra(
				WsOrderSettleParam.class.getName());
		if (settleParam!=null) {
			// accountAmount is divided by 100 and rounded to two places, so 12345 shows as 123.45;
			// dividing by 100 always terminates, so divide needs no scale here.
			amountEdit.setText(BigDecimalCalUtil.round(settleParam.accountAmount.divide(BigDecimal.valueOf(100L)), 2));
			// A fresh uuid is assigned each time the screen opens, and every submit from this
			// screen reuses it.
			settleParam.settlmentUuid=SessionHelper.getInstance().newUuid();
			// Goes through onClick so cash becomes the default and settleType and payType are set
			// before any commit.
			cashRadio.performClick();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:// 提交收款
			settleParam.remark=remarkEdit.getText().toString();
			// 3 and 4 are the payTypes set by the two scan radios; the scan result returns under
			// request code 256, which onActivityResult matches.
			if (settleParam.payType==3||settleParam.payType==4) {
				startActivityForResult(new Intent(CommPayAct.this,
						PayScanAct.class), 256);
			}else {
				// The loading dialog is dismissed in the submit callbacks, on success or failure.
				showLoadingDialog();
				submitOrder();
			}

			break;
		case R.id.ib_title_left:
			showExitConfirm();
			break;
		// settleType 1 goes with bank, cash and other, and 2 with the two scan methods, whose
		// payType 3 or 4 routes commit through scanning.
		case R.id.rb_bank_pay:
			bankRadio.setChecked(true);
			settleParam.settleType=1;
			settleParam.payType=2;
			break;
		case R.id.rb_cash_pay:
			cashRadio.setChecked(true);
			settleParam.settleType=1;
			settleParam.payType=1;
			break;
		case R.id.rb_other_pay:
			otherRadio.setChecked(true);
			settleParam.settleType=1;
			settleParam.payType=5;
			break;
		case R.id.rb_wx_pay:
			wxRadio.setChecked(true);
			settleParam.settleType=2;
			settleParam.payType=3;
			break;
		case R.id.rb_zfb_pay:
			zfbRadio.setChecked(true);
			settleParam.settleType=2;
			settleParam.payType=4;
			break;

		default:
			break;
		}
	}

	/**
	 * Delay in milliseconds before each payment check, 6 * 1000 = 6000.
	 */
	private int checkIntervalMs = 6 * 1000;
	private PayMgr.PosOnlinePayCheckListener checkListener=new PayMgr.PosOnlinePayCheckListener() {
		
		@Override
		public void onSucc(String orderId, String msg) {
			// The order id from a successful check is sent with the settlement as payTradeNo.
			settleParam.payTradeNo=orderId;
			submitOrder();
		}
		
		@Override
		public void onFail() {
		  // A failed check is rescheduled only while timer is non-null; cancelTimer nulls it, so
		  // polling stops after a confirmed exit or destroy.
		  if (timer != null) {
                timer.schedule(new TimerTask() {// 轮询是否已经付款成功
                    @Override
                    public void run() {
                        PayMgr.instance().checkScanCodePay(CommPayAct.this, checkListener);
                    }
                }, checkIntervalMs);
            }
		}
	};
	private Timer timer = null;

	/**
	 * 发起扫码付款
	 */
	private void payWithScanCode(String payCode) {
		showLoadingDialog();

		String amount = amountEdit.getText().toString();
		String operatorId = SessionHelper.getInstance().getOperatorId();

		// The two scan types make the same call except for the second argument: 2 for payType 3
		// and 1 for payType 4.
		if (settleParam.payType == 3 ) {
			PayMgr.instance().requestPayQrcode(CommPayAct.this,
					2, amount, operatorId, payCode,
					new PayMgr.PosOnlinePayListener() {
						@Override
						public void onSucc(NObj_OnlinePayOrder payOrder) {
							if (payOrder != null) {
								// A new Timer is created for each accepted request, with the first
								// check after 6 s. A null payOrder leaves the loading dialog up
								// and starts no polling.
								timer = new Timer();
								timer.schedule(new TimerTask() {// 轮询是否已经付款成功
									@Override
									public void run() {
										PayMgr.instance().checkScanCodePay(
												CommPayAct.this, checkListener,
												false);
									}
								}, checkIntervalMs);
							}
						}

						@Override
						public void onFail() {
							dismissLoadingDialog();
							Toaster.show(CommPayAct.this, "支付发起失败！");
						}
					}, 1, 1, remarkEdit.getText().toString());

		} else if (settleParam.payType == 4) {
			PayMgr.instance().requestPayQrcode(CommPayAct.this,
					1, amount, operatorId, payCode,
					new PayMgr.PosOnlinePayListener() {
						@Override
						public void onSucc(NObj_OnlinePayOrder payOrder) {
							if (payOrder != null) {
								timer = new Timer();
								timer.schedule(new TimerTask() {// 轮询是否已经付款成功
									@Override
									public void run() {
										PayMgr.instance().checkScanCodePay(
												CommPayAct.this, checkListener, false);
									}
								}, checkIntervalMs);
							}
						}

						@Override
						public void onFail() {
							dismissLoadingDialog();
							Toaster.show(CommPayAct.this, "支付发起失败！");
						}
					}, 1, 1, remarkEdit.getText().toString());
		}		
	}
	
	private void submitOrder() {
		// Posts settleParam to wsOrderSettle on the host_ws host. Success closes the screen with
		// RESULT_OK. Failure only hides the loading dialog, so the user can commit again.
		DJ_API.instance().post(mContext, BaseUrl.host_ws, "wsOrderSettle",
				new CApi(settleParam), String.class, new VolleyFactory.BaseRequest() {
					@Override
					public void requestSucceed(int ID, Object data) {
						handleSubmitResult(ID, (String) data);
					}

					public void handleSubmitResult(int ID, String data) {
						dismissLoadingDialog();
						Toaster.showLong(CommPayAct.this, "批发单首款成功！");
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void requestFailed(int ID, String e) {
						dismissLoadingDialog();
					};
				}, false);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A scanner that returns no intent is ignored silently; the failure toast needs non-null
		// data.
		if (data == null) {
			return;
		}

		if (requestCode == 256) {
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("SCAN_RESULT");
				if (FormatUtils.isEmpty(result)) {
					Toaster.show(CommPayAct.this, "获取支付码失败！");
				} else {
					payWithScanCode(result);
				}
			} else {
				Toaster.show(CommPayAct.this, "获取支付码失败！");
			}
		}

	}
	
	private void cancelTimer() {
		if (timer != null) {
			try {
				// The exception is caught and printed, and the field is still cleared after the
				// call.
				timer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			timer = null;
		}
	} 

	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
        }
        // Returning true consumes every key-down, not only back, and back shows the exit prompt
        // instead of closing the screen.
        return true;
    }
	  ConfirmDialog confirmDialog = null;
    private void showExitConfirm() {
        // A new dialog is built on each call; the field lets onCancelClick reach the dialog it
        // belongs to.
        confirmDialog = new ConfirmDialog(mContext, "正在支付中，您确认要退出吗？请务必确认对方并未支付！", new BaseFragmentDialog.DialogListener() {
            @Override
            public void onOkClick() {
                // Polling is stopped before the screen closes.
                cancelTimer();
                finish();
            }

            @Override
            public void onCancelClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }
}
