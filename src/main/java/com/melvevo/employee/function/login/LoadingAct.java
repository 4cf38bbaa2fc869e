/*
 * Splash screen that decides where the app starts. With no user saved under "user", it waits 2.5
 * seconds and opens the login screen. Otherwise it tries an automatic login with the current
 * user's id, token and type. A successful auto login saves the returned user and opens the main
 * screen. A failed one uses the stored last login time to choose between the main screen and the
 * login screen.
 */
package com.melvevo.employee.function.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.Obj_LoginParamApp;
import com.melvevo.employee.comm.bean.User;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.DateUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.PreferenceStore;
import com.melvevo.util.Toaster;

import java.util.Calendar;

public class LoadingAct extends BaseFrgAct
{
    /**
     * Any message sent to this handler replaces the splash with the login screen.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            startActivity(new Intent(mContext, LoginAct.class));
            finish();
        }
    };

    @Override
    protected int initViewId()
    {
        return R.layout.act_loading;
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initData()
    {
        User user = PreferenceStore.getInstance(mContext).getObject("user", User.class);
        if (user == null)
        {//进入登录页
            handler.sendEmptyMessageDelayed(0, 2500L);
        } else
        {//自动登录
            Obj_LoginParamApp param = new Obj_LoginParamApp();
            // The request is built from MyApp.getCurrentUser(), not from the user read above, so
            // the current user must already be set whenever a user is stored.
            param.id = MyApp.getCurrentUser().id;
            param.token = MyApp.getCurrentUser().token;
            param.loginUserType = MyApp.getCurrentUser().loginUserType;

            DJ_API.instance().post(mContext, "emp/autoLoginApp", param, User.class, new VolleyFactory.BaseRequest()
            {
                @Override
                public void requestSucceed(int actionType, Object resObj)
                {
                    onUserLoaded(actionType, (User) resObj);
                }

                @Override
                public void requestFailed(int actionType, String message)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -3);

                    boolean isExpired = false;

                    try
                    {
                        // A value that is not 19 characters long, the length of the yyyy-MM-dd
                        // HH:mm:ss pattern, is replaced by a fixed past timestamp, which falls
                        // before the cutoff.
                        String tokenDate = (FormatUtils.isEmpty(MyApp.getCurrentUser().last_login_time) || MyApp.getCurrentUser().last_login_time.length() != 19) ? "2015-03-29 23:19:26" : MyApp.getCurrentUser().last_login_time;
                        // isExpired is true when the last login is newer than the cutoff of now
                        // minus three days. A login two days ago is after a cutoff three days ago,
                        // so isExpired is true; a parse error leaves it false.
                        isExpired = calendar.getTime().before((DateUtils.parse2(tokenDate, "yyyy-MM-dd HH:mm:ss")));
                    } catch (Exception e)
                    {
                    }

                    // A failed auto login therefore still opens the main screen when actionType is
                    // not negative and the last login is under three days old; otherwise the user
                    // logs in again.
                    if (actionType >= 0 && isExpired)
                    {
                        startActivity(new Intent(mContext, MainAct.class));
                        finish();
                    } else
                    {
                        startActivity(new Intent(mContext, LoginAct.class));
                        finish();
                    }
                }

                public void onUserLoaded(int actionType, User resBean)
                {
                    // An employee with no store is sent back to login with a prompt.
                    if (resBean != null && resBean.getStoreList().size() <= 0)
                    {
                        Toaster.showShort(LoadingAct.this, "请在后台给该员工设置一个常驻门店！");
                        startActivity(new Intent(mContext, LoginAct.class));
                        finish();
                        return;
                    }

                    // This timestamp is saved with the user below and is what the failure path
                    // compares against the three-day cutoff.
                    resBean.last_login_time = DateUtils.now();

                    PreferenceStore.getInstance(mContext).putString("token", resBean.token);
                    PreferenceStore.getInstance(mContext).putObject("user_id", resBean.id);
                    PreferenceStore.getInstance(mContext).putObject("user", resBean);
                    PreferenceStore.getInstance(mContext).putObject("uid", resBean.uid);

                    MyApp.setCurrentUser(resBean);

                    startActivity(new Intent(mContext, MainAct.class));
                    finish();
                }
            });

        }
    }
}
