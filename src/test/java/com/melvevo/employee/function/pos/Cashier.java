package com.melvevo.employee.function.pos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.data.CacheMgrProduct;
import com.melvevo.employee.data.CacheMgrProductCate;
import com.melvevo.employee.data.CacheQueueSaleOrderMgr;
import com.melvevo.employee.function.MainAct;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The 收银 tab for tests: logged in as shop001/1001, catalogue synced, an empty cart. */
final class Cashier {
	static MPosAct2Offline open() {
		// The default cart is static and outlives a test. It is emptied here so that each test
		// starts clean.
		CartMgr.GetDefaultCart().ResetCart();
		MainAct main = Robolectric.buildActivity(MainAct.class, Backend.login("shop001", "1001", "123456")).setup().get();
		synced();
		return Robolectric.buildActivity(MPosAct2Offline.class, new Intent().setClass(main, MPosAct2Offline.class)).setup().get();
	}

	/** Waits for the catalogue: the scale rule, the categories and the products. */
	static void synced() {
		// All three caches must be filled before a search works, and they fill on their own. The
		// seed has 10 categories.
		Backend.waitUntil(() -> CacheMgrProduct.instance().getBarcodeScalePrice("2000101012000") != null
				&& CacheMgrProductCate.instance().GetAllProductCateList().size() == 10 && !CacheMgrProduct.instance().queryByKeyword("旺仔").isEmpty());
	}

	/** Types a code or name and searches; done when the input is taken (cleared) or a pick list opens. */
	static void find(MPosAct2Offline pos, String... texts) {
		EditText code = pos.findViewById(R.id.et_code);
		for (String text : texts) {
			code.setText(text);
			pos.findViewById(R.id.tv_search).performClick();
			// Each search must finish before the next text is set, or the next setText would
			// replace the input mid-search.
			Backend.waitUntil(() -> code.length() == 0 || pos.getSupportFragmentManager().findFragmentByTag("SearchListDialog") != null);
		}
	}

	/** Picks the server's member as VipSelectAct hands it back. */
	static void member(MPosAct2Offline pos, StubServer server, int id) {
		pos.findViewById(R.id.iv_select_vip).performClick();
		NObj_VipInfoApp vip = new Gson().fromJson(server.find("members", "id", id), NObj_VipInfoApp.class);
		// Hands back the member as a parsed server row, the shape VipSelectAct returns.
		shadowOf(pos).receiveResult(shadowOf(pos).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(NObj_VipInfoApp.class.getName(), vip));
	}

	/** 收款: the checkout screen, started as the cart starts it. */
	static PosPayAct pay(MPosAct2Offline pos) {
		pos.findViewById(R.id.btn_commit).performClick();
		return Robolectric.buildActivity(PosPayAct.class, shadowOf(pos).getNextStartedActivity()).setup().get();
	}

	/** Waits until the queued sales have gone up (none may be left for the next test, whose worker runs logged out). */
	static void uploaded() {
		Backend.waitUntil(() -> CacheQueueSaleOrderMgr.instance().peek() == null);
	}

	/** Lets the app run (its threads and the main looper) for a while. */
	static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Nothing is awaited here but the clock. The wait serves only to keep the app running
		// until then.
		Backend.waitUntil(() -> System.currentTimeMillis() >= end);
	}

	/** The named fields of a server row, space-separated. */
	static String fields(JsonObject o, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			// Gson prints numbers in their own form, so a double shows as "2.0" and a whole number
			// as "1200".
			sb.append(sb.length() > 0 ? " " : "").append(o.get(name).getAsString());
		}
		return sb.toString();
	}

	static DialogFragment dialog(FragmentActivity act, String tag) {
		// Pending fragment transactions commit only when the main looper runs. Without this call a
		// just-shown dialog is not found and null comes back.
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
