/*
 * Runs the first step of password reset: the user enters a phone number, requests an SMS code, and
 * submits the code for checking. The code button fills smsRequest, posts it to the send endpoint,
 * and then locks itself behind a 120-second VerCodeTimer; a failed send cancels the timer and
 * unlocks the button at once. The next button fills verCodeRequest with the phone and code and
 * posts it to the check endpoint; on success that same object is passed to ResetPwdAct as an
 * intent extra. initData must run before any click, because it creates both request objects that
 * onClick writes into.
 */
package com.melvevo.employee.function.login.forgetPwd;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_UserverCode;
import com.melvevo.employee.comm.bean.Obj_BUserAppSms;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.Toaster;

public class ForgetPwdAct extends BaseFrgAct {
    private EditText phoneEdit, codeEdit;
    private Button codeButton, nextButton;

    /**
     * Request body for sending the code; its type fields are fixed in initData, and the phone is
     * rewritten on each code-button click.
     */
    private Obj_BUserAppSms smsRequest;
    /**
     * Request body for checking the code; after a passed check it is handed on to ResetPwdAct,
     * which adds the new password to it.
     */
    private NObj_UserverCode verCodeRequest;
    /**
     * Most recently started countdown, kept so that a failed send can cancel it; null until the
     * first code request.
     */
    private VerCodeTimer verCodeTimer;

    @Override
    protected void initView() {
        initTitle(true, "重置密码");

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        codeButton = (Button) findViewById(R.id.btn_get_verification_code);
        nextButton = (Button) findViewById(R.id.bt_next_step);

        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "请输入手机号");
                    return;
                }

                // The phone is stored and the request sent before the button is locked, so the
                // countdown starts even while the send is still pending.
                smsRequest.phone = phoneEdit.getText().toString().trim();
                sendVerCode();

                codeButton.setEnabled(false);
                codeButton.setClickable(false);
                // 120000 ms in steps of 1000 ms; the button stays disabled until
                // VerCodeTimer.onTick or a failed send enables it again.
                verCodeTimer = new VerCodeTimer(120 * 1000, 1000);
                verCodeTimer.start();
                break;
            case R.id.bt_next_step:
                // Both fields are checked in order, phone first, and each empty one stops the
                // click with its own prompt.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "请输入验证码");
                    return;
                }

                verCodeRequest.phone = phoneEdit.getText().toString().trim();
                verCodeRequest.verCode = codeEdit.getText().toString().trim();

                checkVerCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        smsRequest = new Obj_BUserAppSms();
        // Fixed type values sent with every request from this screen; they are set again whenever
        // initData reruns after a passed check.
        smsRequest.smsType = 2;
        smsRequest.smsCheckType = 3;

        verCodeRequest = new NObj_UserverCode();
        verCodeRequest.smsType = 2;
    }

    private void sendVerCode() {
        // userType is set here rather than in initData, so it is present on every send, including
        // after initData has replaced smsRequest.
        smsRequest.userType = 3;
        DJ_API.instance().post(mContext, "verification/sendVerCode", smsRequest,
                NObj_UserverCode.class, new VolleyFactory.BaseRequest<NObj_UserverCode>() {
                    @Override
                    public void requestSucceed(int what, NObj_UserverCode responseContainer) {
                        // 暂时没用
                    }

                    @Override
                    public void requestFailed(int what, String des) {
                        // The timer may still be running from the click that sent this request;
                        // cancelling it and restoring the label returns the button to its idle
                        // state right away instead of after the countdown.
                        if (ForgetPwdAct.this.verCodeTimer != null) {
                            ForgetPwdAct.this.verCodeTimer.cancel();
                        }

                        codeButton.setEnabled(true);
                        codeButton.setClickable(true);
                        codeButton.setText("获取验证码");

                        Toaster.showMessage(mContext, des);
                    }
                }, true);
    }

    private void checkVerCode() {
        DJ_API.instance().post(mContext, "verification/checkVerCode", verCodeRequest,
                Object.class, new VolleyFactory.BaseRequest<Object>() {
                    @Override
                    public void requestSucceed(int what, Object responseContainer) {
                        // Only what == 0 counts as a passed check; any other code shows the
                        // failure prompt and keeps the user on this screen.
                        if (what == 0) {
                            Intent i = new Intent(ForgetPwdAct.this, ResetPwdAct.class);
                            // The extra is keyed by the class name, which is the key ResetPwdAct
                            // reads.
                            i.putExtra(NObj_UserverCode.class.getName(), verCodeRequest);
                            startActivity(i);
                            // Replaces both request objects, so verCodeRequest no longer refers to
                            // the object put in the extra, and a return to this screen starts from
                            // fresh requests.
                            initData();
                        } else {
                            Toaster.showMessage(mContext, "验证码验证不通过");
                        }
                    }

                    @Override
                    public void requestFailed(int what, String des) {
                        Toaster.showMessage(mContext, des);
                    }
                }, true);
    }

    /**
     * 验证码计时器
     */
    class VerCodeTimer extends CountDownTimer {

        /**
         * Its own count of the remaining time, lowered by a fixed 1000 on each tick instead of
         * using millisUntilFinished.
         */
        private long millisLeft;

        public VerCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            millisLeft = millisInFuture;
        }

        /**
         * Unlocking is done in onTick, not here.
         */
        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Trace: starting from 120000, the first tick gives 119000 and the label shows 119.
            // When a tick brings the value to 1000, 1000 / 1000 = 1 is below 2, so the button is
            // unlocked and its label reset, overwriting the countdown text set just before.
            millisLeft -= 1000;
            if (millisLeft / 1000 >= 0) {
                codeButton.setText("(" + millisLeft / 1000 + ")秒后，重新获取");
            }
            if (millisLeft / 1000 < 2) {
                codeButton.setEnabled(true);
                codeButton.setClickable(true);
                codeButton.setText("获取验证码");
            }
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_forget_pwd;
    }

}
