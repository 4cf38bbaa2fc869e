/*
 * These tests cover the 我的 screen for the user logged in by setUp, with store index 1 selected.
 * open builds MyAct, and text reads a TextView's text. The tests check the profile lines and the
 * new-online-order mark for one store and for all stores. They also check that logout opens
 * LoginAct and clears the stored user, and that a session the server no longer knows asks for
 * login again through ConfirmDialog2.
 */
package com.melvevo.employee.function.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.function.login.LoginAct;
import com.melvevo.util.PreferenceStore;
import com.melvevo.widget.dialog.ConfirmDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyActTest {
	private StubServer server;
	private MyAct my;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		// Index 1 is 美佳一店; index 0 would mean all stores.
		MyApp.getCurrentUser().setStoreIndex(1);
	}

	private void open() {
		my = Robolectric.buildActivity(MyAct.class, new Intent().setClass(MyApp.getContext(), MyAct.class)).setup().get();
	}

	@Test
	public void showsTheUserAndTheNewOnlineOrderMarkForOneOrAllStores() {
		open();
		assertEquals("门店：美佳一店", text(R.id.tv_store_name));
		assertEquals("工号：1001", text(R.id.tv_code));
		assertEquals("姓名：王芳", text(R.id.tv_name));
		assertEquals("电话：13800000001", text(R.id.tv_tel));
		// The mark depends on a server reply, so its visibility is awaited.
		Backend.waitUntil(() -> my.findViewById(R.id.iv_online_order_tip).getVisibility() == View.VISIBLE);
		MyApp.getCurrentUser().setStoreIndex(0); // 全部门店 counts the new orders of every store
		open();
		Backend.waitUntil(() -> my.findViewById(R.id.iv_online_order_tip).getVisibility() == View.VISIBLE);
	}

	@Test
	public void logoutOpensLoginAndForgetsTheUser() {
		open();
		my.findViewById(R.id.bt_logout).performClick();
		assertEquals(LoginAct.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		// Logging out removes the stored user as well as leaving the screen.
		assertNull(PreferenceStore.getInstance(my).getObject("user", Object.class));
	}

	@Test
	public void anExpiredSessionAsksToLogInAgain() throws Exception {
		// The reset server no longer knows the session token, so the first request of the screen
		// fails as expired.
		server.reset();
		open();
		Backend.waitUntil(() -> my.getSupportFragmentManager().findFragmentByTag("ConfirmDialog2") != null);
		ConfirmDialog2 dialog = (ConfirmDialog2) my.getSupportFragmentManager().findFragmentByTag("ConfirmDialog2");
		// The dialog is a fragment, so its button is reached through getView.
		dialog.getView().findViewById(R.id.btn_ok).performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals("com.melvevo.employee.login", next.getAction());
		// An id of 0 shows that the current user was replaced by an empty one, not left as user
		// 11.
		assertEquals(0, MyApp.getCurrentUser().id);
		assertNull(PreferenceStore.getInstance(my).getObject("user", Object.class));
	}

	private String text(int id) {
		return ((TextView) my.findViewById(id)).getText().toString();
	}
}
