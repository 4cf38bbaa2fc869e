/*
 * Runs the second step of password reset: it receives the request object that passed the code
 * check in ForgetPwdAct, takes a new password typed twice, and posts the completed request. Inputs
 * are validated in order, and the first failure shows a prompt and stops the submit. On a success
 * code it returns to LoginAct; any other outcome only shows a message.
 */
package com.melvevo.employee.function.login.forgetPwd;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_UserverCode;
import com.melvevo.employee.function.login.LoginAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.PasswordValidator;
import com.melvevo.util.Toaster;

public class ResetPwdAct extends BaseFrgAct {
    private EditText newPwdEdit, cfmPwdEdit;
    private Button submitButton;

    /**
     * Carries the phone and code from the previous screen; this screen adds newPassWord and vCode
     * before posting.
     */
    private NObj_UserverCode verCodeRequest;

    @Override
    protected void initView() {
        initTitle(true, "重置密码");

        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        cfmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        submitButton = (Button) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bt_submit:
                if (TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "请输入新密码");
                    return;
                }

                // 密码规则校验，不通过时提示输入框的提示文字
                if (!PasswordValidator.isValid(newPwdEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, newPwdEdit.getHint().toString());
                    return;
                }

                if (TextUtils.isEmpty(cfmPwdEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "请输入确认密码");
                    return;
                }

                // Both sides are trimmed, so inputs that differ only in surrounding spaces count
                // as equal; the trimmed value is also what gets sent.
                if (!newPwdEdit.getText().toString().trim()
                        .equals(cfmPwdEdit.getText().toString().trim())) {
                    Toaster.showMessage(mContext, "两次输入的密码不一致");
                    return;
                }

                verCodeRequest.newPassWord = newPwdEdit.getText().toString().trim();
                resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Expects the extra that ForgetPwdAct puts under the class-name key; the object read here
        // is the one every later step writes into.
        verCodeRequest = (NObj_UserverCode) getIntent().getSerializableExtra(
                NObj_UserverCode.class.getName());
    }

    private void resetPassword() {
        // The same code is sent in both the verCode and vCode fields of the request.
        verCodeRequest.vCode = verCodeRequest.verCode;
        DJ_API.instance().post(mContext, "emp/appForgetPassword", verCodeRequest, Object.class,
                new VolleyFactory.BaseRequest<Object>() {
                    @Override
                    public void requestSucceed(int what, Object responseContainer) {
                        // Only what == 0 counts as a completed reset.
                        if (what == 0) {
                            Intent intent = new Intent(ResetPwdAct.this, LoginAct.class);
                            // If a LoginAct is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings
                            // it forward and closes the screens above it, including both reset
                            // screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Toaster.showMessage(mContext, "密码重置失败");
                        }
                    }

                    @Override
                    public void requestFailed(int what, String des) {
                        Toaster.showMessage(mContext, des);
                    }
                }, true);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_reset_pwd;
    }

}
