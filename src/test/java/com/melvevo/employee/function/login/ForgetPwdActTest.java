/*
 * These tests cover password recovery. The first walks from LoginAct to ForgetPwdAct and requests
 * a code for a phone. It reads the code the stub server recorded through AccountPaths, moves on to
 * ResetPwdAct and submits a new password, which returns to LoginAct, and then shows that the old
 * password no longer logs in. The second opens ResetPwdAct alone and checks that a password
 * failing the rule is refused with the field's hint.
 */
package com.melvevo.employee.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.login.forgetPwd.ForgetPwdAct;
import com.melvevo.employee.function.login.forgetPwd.ResetPwdAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountPaths;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void codeFromThePhoneResetsThePassword() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.tv_forget_pwd).performClick();
		// Each screen is built from the Intent the previous one started, just as a tap would lead
		// there.
		ForgetPwdAct forget = Robolectric.buildActivity(ForgetPwdAct.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) forget.findViewById(R.id.et_phone)).setText("13800000002");
		forget.findViewById(R.id.btn_get_verification_code).performClick();
		// The code is sent asynchronously, so the test waits until the stub server has recorded
		// one for the phone.
		Backend.waitUntil(() -> AccountPaths.sentCode("13800000002") != null);
		((EditText) forget.findViewById(R.id.et_verification_code)).setText(AccountPaths.sentCode("13800000002"));
		forget.findViewById(R.id.bt_next_step).performClick();
		// peek leaves the Intent queued, so the get on the next line still returns it.
		Backend.waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);

		ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class, shadowOf(forget).getNextStartedActivity()).setup().get();
		((EditText) reset.findViewById(R.id.et_new_pwd)).setText("abc12345");
		((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("abc12345");
		reset.findViewById(R.id.bt_submit).performClick();
		Backend.waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
		assertEquals(LoginAct.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

		// Backend.login is run for employee 1002 with the new password abc12345.
		Backend.login("shop001", "1002", "abc12345");
		LoginAct again = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) again.findViewById(R.id.al_et_account)).setText("shop001");
		((EditText) again.findViewById(R.id.al_et_code)).setText("1002");
		((EditText) again.findViewById(R.id.al_et_pwd)).setText("123456");
		again.findViewById(R.id.al_bt_login).performClick();
		Backend.waitUntil(() -> "账号、员工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPasswordBreakingTheRuleIsRefusedWithTheFieldsHint() {
		// An empty Intent opens the reset screen without the verification step.
		ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class, new Intent()).setup().get();
		EditText pwd = reset.findViewById(R.id.et_new_pwd);
		// Eight letters and no digit, unlike the accepted abc12345.
		pwd.setText("abcdefgh");
		((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("abcdefgh");
		reset.findViewById(R.id.bt_submit).performClick();
		assertEquals(pwd.getHint().toString(), ShadowToast.getTextOfLatestToast());
		// A refused password starts no activity.
		assertNull(shadowOf(reset).getNextStartedActivity());
	}
}
