package com.melvevo.employee.function.business.check;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;

/** What a user does on the check screens: tap a list row, answer a dialog, count in CheckDialog. */
public final class CheckSteps {

	/** The view of the dialog shown under that class name, once it is up. */
	public static View dialog(FragmentActivity act, String name) {
		// The view must exist too. A fragment can be found by its tag before its view is created,
		// and callers use the view at once.
		Backend.waitUntil(() -> {
			Fragment f = act.getSupportFragmentManager().findFragmentByTag(name);
			return f != null && f.isAdded() && f.getView() != null;
		});
		View v = act.getSupportFragmentManager().findFragmentByTag(name).getView();
		assertNotNull(v);
		return v;
	}

	/** Waits until the screen's request is answered (its loading dialog is gone). */
	public static void settle(FragmentActivity act) {
		// This returns at once if the loading dialog never showed or is already gone.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);
	}

	/** Taps row i of a list dialog (the store picker). */
	public static void pick(FragmentActivity act, int i) {
		tap((ListView) dialog(act, "ListDialog").findViewById(R.id.lv_list), i);
	}

	/** Presses OK in the ConfirmDialog. */
	public static void confirm(FragmentActivity act) {
		dialog(act, "ConfirmDialog").findViewById(R.id.btn_ok).performClick();
		// Wait until the dialog is removed, so the next step sees the screen after confirmation.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") == null);
	}

	/** Types a count into CheckDialog and presses its OK button. */
	public static void count(FragmentActivity act, String qty) {
		View d = dialog(act, "CheckDialog");
		((EditText) d.findViewById(R.id.et_check_num)).setText(qty);
		d.findViewById(R.id.btn_ok).performClick();
		// Wait until CheckDialog is removed, so row and toast checks read the result of the count.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("CheckDialog") == null);
	}

	/**
	 * Clicks row i once the adapter has it. The clicked view is built fresh by getView and is not
	 * one shown in the list.
	 */
	public static void tap(ListView list, int i) {
		Backend.waitUntil(() -> list.getAdapter().getCount() > i);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		// The condition is already true, so this returns after a single pass of waitUntil.
		Backend.waitUntil(() -> true);
	}

	/** The text of a view in row i of a list. */
	public static String row(ListView list, int i, int id) {
		// Each call builds a new row view from the adapter, so the text reflects the adapter's
		// current data.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the decor view, so the whole window is covered, not only the content view.
	 */
	public static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}
}
