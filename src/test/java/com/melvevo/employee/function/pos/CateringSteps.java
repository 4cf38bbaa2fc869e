package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.catering.ObjAreaTable;
import com.melvevo.employee.data.CacheMgrCatering;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.StubServer;

/** What a waiter does on the catering screens: open the 桌位 tab and a table, answer dialogs, read rows. */
public final class CateringSteps {

	/** Logs in the catering merchant, with nothing kept in the process from an earlier run (area, flavours); answers MainAct's Intent. */
	public static Intent login() {
		// These singletons outlive a test in the process. Without clearing them, a test would
		// start in the area and with the flavours a previous one left.
		CateringDataMgr.instance().setCurrentArea(null);
		CacheMgrCatering.instance().setFlavourList(new ArrayList<String>());
		return Backend.login("food001", "2001", "123456");
	}

	/** The 桌位 tab, started with the Intent MainAct gives it, once it shows count tables. */
	static CateringPosTableAct tables(int count) {
		CateringPosTableAct act = Robolectric.buildActivity(CateringPosTableAct.class,
				new Intent().setClass(RuntimeEnvironment.getApplication(), CateringPosTableAct.class)).setup().get();
		GridView grid = act.findViewById(R.id.gv_tables);
		// The grid fills only after the tables arrive from the server.
		Backend.waitUntil(() -> grid.getAdapter().getCount() == count);
		return act;
	}

	/** Opens the occupied table at pos of the first area; answers the detail screen once it shows the server's copy. */
	static CateringPosTableDetailAct detail(int pos) {
		CateringPosTableAct tables = tables(3);
		tap(tables.findViewById(R.id.gv_tables), pos);
		// Captured before the detail screen starts. The wait below sees the server's copy replace
		// it by identity.
		ObjAreaTable shown = CateringDataMgr.instance().getCurrentTableOrder();
		Intent next = shadowOf(tables).getNextStartedActivity();
		assertEquals(CateringPosTableDetailAct.class.getName(), next.getComponent().getClassName());
		CateringPosTableDetailAct act = Robolectric.buildActivity(CateringPosTableDetailAct.class, next).setup().get();
		// This compares references, not contents: the copy is new even where its fields are the
		// same.
		Backend.waitUntil(() -> CateringDataMgr.instance().getCurrentTableOrder() != shown);
		return act;
	}

	/** The view of the dialog shown under that class name, once it is up. */
	public static View dialog(FragmentActivity act, String name) {
		Backend.waitUntil(() -> {
			Fragment f = act.getSupportFragmentManager().findFragmentByTag(name);
			// The fragment exists before its view does. Reading the view early would give null.
			return f != null && f.isAdded() && f.getView() != null;
		});
		return act.getSupportFragmentManager().findFragmentByTag(name).getView();
	}

	/** Presses a button of a dialog and waits until it is gone. */
	public static void press(FragmentActivity act, String name, int button) {
		View view = dialog(act, name);
		Fragment shown = act.getSupportFragmentManager().findFragmentByTag(name);
		view.findViewById(button).performClick();
		// Done when the tag no longer maps to this fragment. That covers a dialog that is gone and
		// one replaced by a new dialog under the same tag.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(name) != shown);
	}

	/** Taps row i of a list or grid. */
	public static void tap(AdapterView<?> list, int i) {
		// Rows may still be loading; tapping a row that is not there yet would fail.
		Backend.waitUntil(() -> list.getAdapter().getCount() > i);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		// The condition is true at once. The wait only gives the app a turn at what the click
		// posted.
		Backend.waitUntil(() -> true);
	}

	/** Taps row i of the list in a list dialog. */
	public static void pick(FragmentActivity act, String name, int i) {
		tap((AdapterView<?>) dialog(act, name).findViewById(R.id.lv_list), i);
	}

	/** The text of a view in row i of a list or grid. */
	public static String row(AdapterView<?> list, int i, int id) {
		// With a null convertView, each call builds a fresh row from the adapter's current data.
		return text(list.getAdapter().getView(i, null, list), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The open order the server keeps for a table, or null when the table is free. */
	static JsonObject order(StubServer server, int tableId) {
		for (com.google.gson.JsonElement e : server.table("cateringOrders")) {
			JsonObject o = e.getAsJsonObject();
			// State 1 marks an open order. Closed orders of the same table are skipped.
			if (o.get("table_id").getAsInt() == tableId && o.get("state").getAsInt() == 1) {
				return o;
			}
		}
		return null;
	}
}
