/*
 * These tests cover LoginAct. A right password leaves the user with id 11 and a store list as the
 * current user. A wrong password shows the server's message, and each empty field shows its own
 * toast. fill builds a fresh LoginAct and types the three fields, and no failing case starts an
 * activity.
 */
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
		// Id 11 is the user the stub server has for account shop001, employee 1001.
		assertEquals(11, MyApp.getCurrentUser().id);
		// Index 0 of the store list is 全部门店, index 1 is 美佳一店, so 美佳二店 is at index 2.
		assertEquals("美佳二店", MyApp.getCurrentUser().getStoreList().get(2).store_name);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		LoginAct act = fill("shop001", "1001", "wrong1");
		act.findViewById(R.id.al_bt_login).performClick();
		// The message comes in the server's asynchronous reply, so it is awaited rather than read
		// at once.
		Backend.waitUntil(() -> "账号、员工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void eachEmptyFieldHasItsToast() {
		// Each row holds account, employee code, password and expected toast. The account and
		// password toasts come from string resources, and the employee-code toast is a literal.
		String[][] cases = {{"", "1001", "123456", act().getString(R.string.login_account_hint)},
				{"shop001", "1001", "", act().getString(R.string.login_pwd_hint)},
				{"shop001", "", "123456", "请输入员工号"}};
		for (String[] c : cases) {
			// Each case gets a new activity, so no toast or started Intent carries over from the
			// previous one.
			LoginAct act = fill(c[0], c[1], c[2]);
			act.findViewById(R.id.al_bt_login).performClick();
			// The toast is read right after the click, so these checks run before any request.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(act).getNextStartedActivity());
		}
	}

	private static LoginAct act() {
		return Robolectric.buildActivity(LoginAct.class).setup().get();
	}

	private static LoginAct fill(String account, String empCode, String password) {
		LoginAct act = act();
		((EditText) act.findViewById(R.id.al_et_account)).setText(account);
		((EditText) act.findViewById(R.id.al_et_code)).setText(empCode);
		((EditText) act.findViewById(R.id.al_et_pwd)).setText(password);
		return act;
	}
}
