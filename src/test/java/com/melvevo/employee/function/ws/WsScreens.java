package com.melvevo.employee.function.ws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.my.MyAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the wholesale tests share: opening screens as their callers do, dialogs, lists and the customer picker. */
public final class WsScreens {

	/** Logs in the shop manager and opens 批发 from the 我的 tab, as MainAct and MyAct do. */
	public static ActivityController<WSOrderListAct> orderList() {
		Backend.login("shop001", "1001", "123456");
		// MyAct is started with an explicit component, since the test has no MainAct to start it
		// from.
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(R.id.tv_pos_ws).performClick();
		return Robolectric.buildActivity(WSOrderListAct.class, next(my, WSOrderListAct.class)).setup();
	}

	/** The Intent the activity started last, checked to be for cls. */
	public static Intent next(Activity act, Class<?> cls) {
		// This takes the intent off Robolectric's queue, so each started activity can be fetched
		// only once. If nothing was started the result is null, and the next line throws instead
		// of failing the assertion.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The view of the dialog the activity shows, once it is there. */
	public static View dialog(FragmentActivity act, Class<? extends DialogFragment> cls) {
		// The dialog is looked up by the simple name of its class. The activity must show it under
		// that tag, and the fragment may only appear after a pending commit.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null);
		return act.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()).getView();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps row position of the list once it has that many rows. */
	public static void tapRow(ListView list, int position) {
		// Rows may still be loading, so this waits for the adapter to hold the position.
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// The position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks a customer in WSCustomerListAct, started by act, and hands the choice back to act. */
	public static void pickCustomer(Activity act, String keyword) {
		Intent pick = next(act, WSCustomerListAct.class);
		WSCustomerListAct customers = Robolectric.buildActivity(WSCustomerListAct.class, pick).setup().get();
		type(customers.getWindow().getDecorView(), R.id.et_keyword, keyword);
		customers.findViewById(R.id.tv_search_vip).performClick();
		// The first row is taken, so the keyword has to put the wanted customer first.
		tapRow((ListView) customers.findViewById(R.id.lv_vip), 0);
		// Forwards whatever result the picker set, as the system would after the picker finished.
		shadowOf(act).receiveResult(pick, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
	}
}
