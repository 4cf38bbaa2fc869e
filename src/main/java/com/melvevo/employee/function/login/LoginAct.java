/*
 * Login screen for employees. Account, password and employee code are required, and then sent to
 * emp/loginApp. A successful response with at least one store is saved and set as the current user
 * before the main screen opens; this is the state LoadingAct later reads for automatic login. The
 * forgot-password link opens its own screen on top of this one.
 */
package com.melvevo.employee.function.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.Obj_LoginParamApp;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.function.login.forgetPwd.ForgetPwdAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.Toaster;

public class LoginAct extends BaseFrgAct
{

    private EditText accountEdit;
    private EditText empCodeEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private TextView forgetPwdView;

    @Override
    protected int initViewId()
    {
        return R.layout.act_login;
    }

    @Override
    protected void initView()
    {
        accountEdit = (EditText) findViewById(R.id.al_et_account);
        accountEdit.setHint(R.string.employee_account_hint);
        empCodeEdit = (EditText) findViewById(R.id.al_et_code);
        pwdEdit = (EditText) findViewById(R.id.al_et_pwd);
        loginButton = (Button) findViewById(R.id.al_bt_login);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);

        // Both clicks are routed to this activity's onClick, which tells them apart by view id.
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // The employee code is required by onClick, so its field is shown here.
        empCodeEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.al_bt_login)
        {
            // Fields are checked in the order account, password, employee code, and the first
            // empty one shows its prompt and stops the login. The checks use the raw text, while
            // the request uses the trimmed text.
            if (FormatUtils.isEmpty(accountEdit.getText().toString()))
            {
                Toaster.showShort(mContext, R.string.login_account_hint);
                return;
            }

            if (FormatUtils.isEmpty(pwdEdit.getText().toString()))
            {
                Toaster.showShort(mContext, R.string.login_pwd_hint);
                return;
            }

            if (FormatUtils.isEmpty(empCodeEdit.getText().toString()))
            {
                Toaster.showMessage(mContext, "请输入员工号");
                return;
            }

            Obj_LoginParamApp param = new Obj_LoginParamApp();
            param.userName = accountEdit.getText().toString().trim();
            param.userPassword = pwdEdit.getText().toString().trim();
            // The user type is fixed at 2 on this screen, whereas LoadingAct sends whatever type
            // the current user carries.
            param.loginUserType = 2;
            param.empCode = empCodeEdit.getText().toString().trim();

            DJ_API.instance().post(mContext, "emp/loginApp", param, User.class, new VolleyFactory.BaseRequest()
            {
                @Override
                public void requestSucceed(int actionType, Object resObj)
                {
                    onUserLoaded(actionType, (User) resObj);
                }

                // A failed login leaves the user on this screen with the fields as typed.
                @Override
                public void requestFailed(int actionType, String message)
                {
                }

                public void onUserLoaded(int actionType, User resBean)
                {
                    // With no store attached, the user stays here and nothing is saved.
                    if (resBean != null && resBean.getStoreList().size() <= 0)
                    {
                        Toaster.showShort(LoginAct.this, "请在后台给该员工设置一个常驻门店！");
                        return;
                    }

                    // The stored login time feeds the three-day fallback in LoadingAct when a
                    // later auto login fails.
                    resBean.last_login_time = DateUtils.now();

                    PreferenceStore.getInstance(mContext).putString("token", resBean.token);
                    PreferenceStore.getInstance(mContext).putObject("user_id", resBean.id);
                    PreferenceStore.getInstance(mContext).putObject("uid", resBean.uid);
                    // The same id is saved under both user_id and seid.
                    PreferenceStore.getInstance(mContext).putObject("seid", resBean.id);
                    PreferenceStore.getInstance(mContext).putObject("user", resBean);

                    MyApp.setCurrentUser(resBean);

                    startActivity(new Intent(mContext, MainAct.class));
                    finish();
                }
            }, true);

        } else if (v.getId() == R.id.tv_forget_pwd)
        {
            // This screen is not finished, so leaving password recovery returns here.
            startActivity(new Intent(this, ForgetPwdAct.class));
        }
    }

}
