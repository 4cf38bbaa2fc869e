package com.melvevo.employee.function.business.stock;

import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import android.view.inputmethod.EditorInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MediaScanner;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.check.CheckSteps;
import com.melvevo.util.StorageUtils;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Moving between the stock screens as Android would: open what a screen started, hand its result back, pull a list. */
public final class StockSteps {
	/**
	 * Holds the request code each child was started with, so back can answer with that code. The
	 * entry is removed when the result is handed back.
	 */
	private static final Map<Activity, Integer> requests = new HashMap<>();

	/** Starts the screen `from` has just asked for, with the Intent it built. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		// The start can follow asynchronous work, so this waits for it. It fails if a different
		// screen is started.
		Backend.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		T child = Robolectric.buildActivity(cls, next.intent).setup().get();
		requests.put(child, next.requestCode);
		return child;
	}

	/** Gives `from` the result `child` finished with. */
	public static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		// A child can be handed back only once, and only if it was opened through open. Otherwise
		// remove returns null, and unboxing it throws.
		shadowOf(from).callOnActivityResult(requests.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Backend.waitUntil(() -> true);
	}

	/** Types a keyword into ProductSearchAct and sends the keyboard's search action. */
	public static void search(ProductSearchAct search, String keyword) {
		EditText box = search.findViewById(R.id.et_search);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** A scanner gun types the code into the screen's hidden et_code field and sends Enter. */
	public static void scanGun(Activity gun, String code) {
		EditText box = gun.findViewById(R.id.et_code);
		box.setText(code);
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** A finger drags the list's pull view by dy (down > 0 reloads, up < 0 loads the next page). */
	public static void pull(PullToRefreshView view, ListView list, int dy) {
		// Selects the last row before an upward pull and the first row before a downward one.
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		// Lets the selection settle for 50 ms before the touches arrive.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		long t = System.currentTimeMillis();
		// Down, move and up share one timestamp and x = 0. Starting at y 600, a dy of -2000 ends
		// the drag at -1400.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 600, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600 + dy, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600 + dy, 0));
		Backend.waitUntil(() -> true);
	}

	/** Types quantity and buying price into the StockDialog on screen and presses its OK button. */
	public static void fillStock(FragmentActivity act, String num, String price) {
		View d = CheckSteps.dialog(act, "StockDialog");
		((EditText) d.findViewById(R.id.et_stock_num)).setText(num);
		((EditText) d.findViewById(R.id.et_price_buy)).setText(price);
		d.findViewById(R.id.btn_ok).performClick();
		// Returns only after the dialog has gone, so the next step sees the screen it updated.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("StockDialog") == null);
	}

	/** Taps the first row of the list that holds an item matching. */
	public static <T> void tapWhere(ListView list, Predicate<T> matching) {
		for (int i = 0; i < list.getCount(); i++) {
			// The cast is unchecked. A predicate written for a different item type throws
			// ClassCastException here.
			if (matching.test((T) list.getItemAtPosition(i))) {
				CheckSteps.tap(list, i);
				return;
			}
		}
		// Thrown when no row matches, which includes an empty list.
		throw new AssertionError("no such row");
	}

	/** The camera of PhotoSelectPopup: it writes a JPEG to the file the app named and answers request 310. */
	public static void takePhoto(Activity act) throws IOException {
		MediaScanner.install();
		act.findViewById(R.id.btn_photo).performClick();
		shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takephoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Writes a 40×30 JPEG at quality 90 to the image file the app reads.
		try (FileOutputStream out = new FileOutputStream(StorageUtils.createImageFile(act, "temp_image.jpg"))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data Intent. The app finds the photo through the file written
		// above.
		shadowOf(act).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
	}

	/** The row view the list shows at position i. */
	public static View row(ListView list, int i) {
		// Builds a new row view with no view to recycle, so its click handlers come from the
		// adapter.
		return list.getAdapter().getView(i, null, list);
	}
}
