/*
 * Tests ProductSearchAct, whose behavior follows the selectMode and store id (sid) in its intent.
 * Mode 10 pages through products, searches by keyword and returns the tapped one. Modes 2, 3 and 6
 * open the stock-in, check and stock-out dialogs, and mode 8 moves stock to another store. An
 * unknown code offers adding the product only to user 1001. The dialog, pick and text helpers come
 * from ProductAddAct2Test, and StockSteps.search types the keyword.
 */
package com.melvevo.employee.function.business.goodsManage;

import com.melvevo.employee.function.business.stock.StockSteps;
import static com.melvevo.employee.function.business.goodsManage.ProductAddAct2Test.dialog;
import static com.melvevo.employee.function.business.goodsManage.ProductAddAct2Test.pick;
import static com.melvevo.employee.function.business.goodsManage.ProductAddAct2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	@Test
	public void pagesThroughAllProductsThenAKeywordFindsOneWhichTheTapReturns() {
		// Adds 25 copies of product 6 with ids 1000 to 1024 and codes 6910000010000 to
		// 6910000010024, so the catalogue is longer than one page of 20.
		for (int i = 0; i < 25; i++) {
			JsonObject more = server.find("products", "id", 6).deepCopy();
			more.addProperty("id", 1000 + i);
			more.addProperty("product_code", "69100000" + (10000 + i));
			server.table("products").add(more);
		}
		Backend.login("shop001", "1001", "123456");
		ProductSearchAct search = open(10, 1);
		ListView list = search.findViewById(R.id.lv_product);
		// The first page holds 20 rows, pullUp loads more, and the new last row is one of the
		// copies, named 雪碧330ml.
		Backend.waitUntil(() -> list.getCount() == 20);
		pullUp(search, list);
		Backend.waitUntil(() -> list.getCount() > 20);
		assertEquals("品名：雪碧330ml", row(list, list.getCount() - 1, R.id.glli_tv_name));

		StockSteps.search(search, "KKKL");
		Backend.waitUntil(() -> list.getCount() == 1);
		assertEquals("库存：120", row(list, 0, R.id.glli_tv_stock));
		list.performItemClick(null, 0, 0);
		// In mode 10, tapping a row sets RESULT_OK and returns the product under the extra
		// "product".
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals(1, ((NObj_ProductApp) shadowOf(search).getResultIntent().getSerializableExtra("product")).getId());
	}

	@Test
	public void tapOpensTheStockInCheckAndStockOutDialogs() {
		Backend.login("shop001", "1001", "123456");
		NObj_ProductStockSrl stockSrl = new NObj_ProductStockSrl();
		stockSrl.sid = 1;
		// The array is indexed by selectMode and only entries 2, 3 and 6 are read; for example,
		// mode 3 gives CheckDialog.
		String[] dialogs = {null, null, "StockDialog", "CheckDialog", null, null, "StockOutDialog"};
		for (int mode : new int[]{2, 3, 6}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchAct.class).putExtra("selectMode", mode).putExtra("sid", 1);
			ProductSearchAct search = Robolectric.buildActivity(ProductSearchAct.class, intent.putExtra("baseParam", stockSrl)).setup().get();
			ListView list = search.findViewById(R.id.lv_product);
			StockSteps.search(search, "6904567890125");
			Backend.waitUntil(() -> list.getCount() == 1);
			list.performItemClick(null, 0, 0);
			DialogFragment dialog = dialog(search, dialogs[mode]);
			// The assertion message is the dialog tag, so a failure names the mode that broke.
			assertTrue(dialogs[mode], ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString().endsWith("鲁花花生油5L"));
		}
	}

	@Test
	public void stockMovedToAnotherStoreShowsInBothStores() {
		Backend.login("shop001", "1002", "123456");
		ProductSearchAct search = open(8, 2);
		ListView list = search.findViewById(R.id.lv_product);
		StockSteps.search(search, "6901234567892");
		Backend.waitUntil(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		DialogFragment move = dialog(search, "ProAdjustNetDialog");
		// The source store is filled in with the current user's store, and row 0 of the store
		// picker becomes the destination for 3 units.
		assertEquals("美佳二店", ((TextView) move.getView().findViewById(R.id.et_store_stockout)).getText().toString());
		move.getView().findViewById(R.id.et_store_stockin).performClick();
		pick(search, 0);
		((EditText) move.getView().findViewById(R.id.et_stockqty)).setText("3");
		move.getView().findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(() -> "调货成功".equals(ShadowToast.getTextOfLatestToast()));

		// After the move, mode 10 must show stock 123 in store 1 and 45 in store 2 for the first
		// row.
		for (int sid = 1; sid <= 2; sid++) {
			ListView stock = open(10, sid).findViewById(R.id.lv_product);
			Backend.waitUntil(() -> stock.getCount() > 0);
			assertEquals("库存：" + (sid == 1 ? 123 : 45), row(stock, 0, R.id.glli_tv_stock));
		}
	}

	@Test
	public void emptyResultOffersToAddTheProductOnlyToWhoMayAdd() {
		// User 1002 gets the no-product notice without an add button; user 1001 gets the prompt,
		// and the button starts ProductAddAct2 with the searched code.
		Backend.login("shop001", "1002", "123456");
		ProductSearchAct cashier = open(2, 2);
		StockSteps.search(cashier, "6970000000017");
		Backend.waitUntil(() -> cashier.findViewById(R.id.ll_no_product).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cashier.findViewById(R.id.btn_add_product).getVisibility());

		Backend.login("shop001", "1001", "123456");
		ProductSearchAct manager = open(2, 1);
		StockSteps.search(manager, "6970000000017");
		Backend.waitUntil(() -> manager.findViewById(R.id.ll_no_product).getVisibility() == View.VISIBLE);
		assertEquals("无此商品，是否新增？", text(manager, R.id.tv_no_product));
		manager.findViewById(R.id.btn_add_product).performClick();
		Intent add = shadowOf(manager).getNextStartedActivity();
		assertEquals(ProductAddAct2.class.getName(), add.getComponent().getClassName());
		assertEquals("6970000000017", add.getStringExtra("code"));
	}

	private static ProductSearchAct open(int mode, int sid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchAct.class);
		return Robolectric.buildActivity(ProductSearchAct.class, intent.putExtra("selectMode", mode).putExtra("sid", sid).putExtra("cid", 0)).setup().get();
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** A finger drawn up over the list scrolled to its end: the next page. */
	private static void pullUp(ProductSearchAct search, ListView list) {
		// The last row is selected first, so the drag happens with the list at its end.
		list.setSelection(list.getCount() - 1);
		Backend.waitUntil(() -> true);
		View view = search.findViewById(R.id.view_refresh);
		long t = SystemClock.uptimeMillis();
		// The drag on view_refresh goes from y 600 through 300 to 0 at x 100, 10 ms apart, and
		// ends with ACTION_UP.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 0, 0));
	}
}
