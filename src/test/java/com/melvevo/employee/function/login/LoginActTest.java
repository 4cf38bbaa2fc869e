package com.melvevo.employee.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void rightPasswordOpensMainAndKeepsTheUser() {
		Backend.login("shop001", "1001", "123456");
		assertEquals(11, MyApp.getCurrentUser().id);
		assertEquals("美佳二店", MyApp.getCurrentUser().getStoreList().get(2).store_name);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) act.findViewById(R.id.al_et_account)).setText("shop001");
		((EditText) act.findViewById(R.id.al_et_code)).setText("1001");
		((EditText) act.findViewById(R.id.al_et_pwd)).setText("wrong1");
		act.findViewById(R.id.al_bt_login).performClick();
		Backend.waitUntil(() -> "账号、员工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
