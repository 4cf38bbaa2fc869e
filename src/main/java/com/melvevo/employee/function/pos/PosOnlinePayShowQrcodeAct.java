/*
 * Shows a payment QR code built from the "qr_code" extra and polls PayMgr until it reports
 * success, then returns RESULT_OK. The single Timer schedules the first check after delay ms, and
 * each onFail schedules the next one. Success goes through a Handler created with the activity, so
 * setResult and finish run on its thread. Leaving needs confirmation; _cancelOrder stops further
 * checks and also runs in onDestroy.
 */
package com.melvevo.employee.function.pos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.helper.QrCodeHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PosOnlinePayShowQrcodeAct extends BaseFrgAct {
    private ImageView iv_qrcode;


    private String outTradeNo = "";
    private String mQrcode = "";
    private int PayType = 0;
    /**
     * Milliseconds before the first check and between a failed check and the next one: 10000 gives
     * one check about every 10 s.
     */
    private int delay=10000;
    @Override
    protected int initViewId() {
        return R.layout.act_pos_onlinepay_showqr;
    }

    @Override
    protected void initView() {
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        ib_title_left.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        initTitle(true, "支付中");

        mQrcode = getIntent().getStringExtra("qr_code");
        PayType = getIntent().getIntExtra("pay_type",0);


        // An empty code calls finish() and the rest of this method is skipped.
        if (FormatUtils.isEmpty(mQrcode)) {
            Toaster.showMessage(this, "未获取到支付二维码!");
            finish();
            return;
        }
        // PayType 1 or 2 sets a payment-specific title; any other value keeps the title from
        // initTitle.
        if (PayType == 1) {
            tv_title.setText("支付中(请用支付宝扫码)");
        } else if (PayType == 2) {
            tv_title.setText("支付中(请用微信扫码)");
        }
        // 直接显示二维码就好了
        Bitmap btp = QrCodeHelper.createBitmapFromQRCode(mQrcode);
        iv_qrcode.setImageBitmap(btp);

        // 定期查询是否支付成功
        mTimerChecker = new Timer();
        mTimerChecker.schedule(new TimerTask() {
            @Override
            public void run() {
                // 查询是否支付成功
                PayMgr.instance().checkScanCodePay(PosOnlinePayShowQrcodeAct.this, mCheckLis);
            }
        }, delay);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_title_left) {
            _back();
        }
    }

    /**
     * onFail reschedules only while mTimerChecker is non-null, so after _cancelOrder sets it to
     * null no new check starts.
     */
    private PayMgr.PosOnlinePayCheckListener mCheckLis = new PayMgr.PosOnlinePayCheckListener() {
        // 支付成功
        @Override
        public void onSucc(String outTradeNo, String orderSn) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        // 支付不成功
        @Override
        public void onFail() {
            // 延迟后再次查询
            if (mTimerChecker != null)
                mTimerChecker.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 查询是否支付成功
                        PayMgr.instance().checkScanCodePay(PosOnlinePayShowQrcodeAct.this, mCheckLis);
                    }
                }, delay);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        _cancelOrder();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _back();
        }
        return true;
    }

    /**
     * The dialog is made non-cancelable so only its buttons close it; OK stops polling before
     * finishing.
     */
    private void _back() {
        addFriendsDialog = new ConfirmDialog(mContext, "正在支付中，您确认要退出吗？请务必确认对方并未支付！", new BaseFragmentDialog.DialogListener() {
            @Override
            public void onOkClick() {
                // 停止查询支付状态
                _cancelOrder();
                finish();
            }

            @Override
            public void onCancelClick() {
                addFriendsDialog.dismiss();
            }
        });
        addFriendsDialog.setCancelable(false);
        addFriendsDialog.show();
    }

    ConfirmDialog addFriendsDialog = null;

    /**
     * Guarded by the null check, so repeated calls from the dialog and onDestroy cancel the Timer
     * once.
     */
    private void _cancelOrder() {
        if (mTimerChecker != null) {
            try {
                mTimerChecker.cancel();
            } catch (Exception ex) {
            }
            mTimerChecker = null;
        }
    }

    private Timer mTimerChecker = null;
}
