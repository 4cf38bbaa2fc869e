/*
 * Drives the stock check screen as a user would. Each test starts a check from the history screen,
 * adds products through the search, scan gun, category or camera screens, counts them and submits
 * to the stub server. The server's product rows are then read or edited directly. Child screens
 * are built from the Intent their parent started, and each child's result is fed back with answer,
 * innermost first.
 */
package com.melvevo.employee.function.business.check;

import com.melvevo.employee.function.business.stock.StockSteps;
import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.count;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCheckSrl;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.business.goodsManage.ScanCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckActTest {
	private StubServer server;
	/**
	 * Kept as a controller so a test can pause and resume the history screen and start several
	 * checks from it.
	 */
	private ActivityController<CheckListAct> history;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		history = Robolectric.buildActivity(CheckListAct.class, new Intent(RuntimeEnvironment.getApplication(), CheckListAct.class)).setup();
	}

	/** 盘点 in the history's menu, store picked: the stock check screen. */
	private CheckAct startCheck(int store) {
		// The check button opens a store picker, and pick chooses the store by its index in that
		// picker.
		history.get().findViewById(R.id.btn_check).performClick();
		pick(history.get(), store);
		Intent intent = shadowOf(history.get()).getNextStartedActivity();
		assertEquals(CheckAct.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CheckAct.class, intent).setup().get();
	}

	/** Runs the screen the check screen started and hands its answer back. */
	private <T extends Activity> T child(Activity parent, Class<T> type) {
		// peek leaves the Intent queued, so answer can later take the same Intent and return the
		// child's result for it.
		return Robolectric.buildActivity(type, shadowOf(parent).peekNextStartedActivity()).setup().get();
	}

	/**
	 * Call only after the child has set its result. receiveResult hands that code and Intent to
	 * the parent as the answer to the Intent it started.
	 */
	private static void answer(Activity parent, Activity child) {
		Intent started = shadowOf(parent).getNextStartedActivity();
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * The loop has no end bound, so the name must be in the list.
	 */
	private static int named(ListView products, String name) {
		for (int i = 0; ; i++) {
			if (((NObj_ProductApp) products.getAdapter().getItem(i)).getProduct_name().equals(name)) {
				return i;
			}
		}
	}

	/**
	 * The tests edit stock and stay on the returned row to change what the server reports.
	 */
	private JsonObject product(int id) {
		return server.find("products", "id", id);
	}

	/** Counts a product through the scan gun screen. */
	private void scanGun(CheckAct act, String code, String qty) {
		act.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunCheckAct gun = child(act, ScanGunCheckAct.class);
		((EditText) gun.findViewById(R.id.et_code)).setText(code);
		gun.findViewById(R.id.bt_submit).performClick();
		count(gun, qty);
		gun.findViewById(R.id.ib_title_left).performClick();
		answer(act, gun);
	}

	@Test
	public void productsAddedBySearchScanGunAndCategoryAreCountedAndSubmitted() {
		CheckAct act = startCheck(0);
		act.findViewById(R.id.tv_code).performClick();
		ProductSearchAct search = child(act, ProductSearchAct.class);
		ListView found = search.findViewById(R.id.lv_product);
		// Waits for the full list first, so that the wait for one row after the search sees a real
		// change rather than the initial state.
		Backend.waitUntil(() -> found.getAdapter().getCount() > 1);
		StockSteps.search(search, "可口");
		Backend.waitUntil(() -> found.getAdapter().getCount() == 1);
		tap(found, 0);
		count(search, "118");
		search.findViewById(R.id.ib_title_finish).performClick();
		answer(act, search);

		scanGun(act, "6903456789014", "201");

		act.findViewById(R.id.tv_title_right).performClick();
		ProductCategoryAct category = child(act, ProductCategoryAct.class);
		ListView children = category.findViewById(R.id.ag_lv_second);
		// The first child category's products must include 雪碧330ml, which is found by name since
		// its position isn't fixed.
		tap(children, 0);
		ProductSearchAct inCategory = child(category, ProductSearchAct.class);
		ListView drinks = inCategory.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> drinks.getAdapter().getCount() > 1);
		tap(drinks, named(drinks, "雪碧330ml"));
		count(inCategory, "90");
		inCategory.findViewById(R.id.ib_title_finish).performClick();
		// Innermost first: the category screen gets the product list's result, then passes its own
		// result back to the check screen.
		answer(category, inCategory);
		answer(act, category);

		ListView lines = act.findViewById(R.id.lv_check_good);
		assertEquals(3, lines.getAdapter().getCount());
		assertEquals("总计：3 件", text(act, R.id.tv_total));
		assertEquals("商品名：雪碧330ml", row(lines, 2, R.id.agi_tv_goods_name));
		// Rows keep the order they were added in: search, then scan gun, then category.
		assertEquals("盘亏", row(lines, 0, R.id.agi_tv_inventory_status));
		assertEquals("盘盈", row(lines, 1, R.id.agi_tv_inventory_status));
		assertEquals("正常", row(lines, 2, R.id.agi_tv_inventory_status));

		act.findViewById(R.id.btn_submit).performClick();
		confirm(act);
		Backend.waitUntil(() -> "盘点单生成成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(act.isFinishing());
		// The counted products' server stock under key "1" now equals the counts entered for them.
		assertEquals(118, product(1).getAsJsonObject("stock").get("1").getAsInt());
		assertEquals(201, product(3).getAsJsonObject("stock").get("1").getAsInt());
		assertEquals(48, product(1).getAsJsonObject("stock").get("2").getAsInt());

		// Pausing and resuming the history screen makes it load again, now with the new check, id
		// 4, on top.
		history.pause().resume();
		ListView checks = history.get().findViewById(R.id.lv_check_history);
		Backend.waitUntil(() -> ((NObj_ProductCheckSrl) checks.getAdapter().getItem(0)).check_id == 4);
		assertEquals(3, checks.getAdapter().getCount());
		NObj_ProductCheckSrl made = (NObj_ProductCheckSrl) checks.getAdapter().getItem(0);
		// Its counts match the rows above: three lines, one short and one over.
		assertEquals(3, made.item_num);
		assertEquals(1, made.pankui);
		assertEquals(1, made.panying);
		assertEquals("王芳", made.check_name);
	}

	@Test
	public void linesWhoseStockChangedComeBackAndALeftListIsKeptForNextTime() throws Exception {
		CheckAct act = startCheck(0);
		act.findViewById(R.id.ib_code_scan).performClick();
		((AudioManager) act.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<ProductScanAct> camera = Robolectric.buildActivity(ProductScanAct.class, shadowOf(act).peekNextStartedActivity()).setup();
		ScanCamera.show(camera.get(), "6901234567892");
		count(camera.get(), "120");
		camera.get().findViewById(R.id.ib_left).performClick();
		camera.pause();
		answer(act, camera.get());
		// The line added by camera shows the product's last check time as served by the stub
		// server.
		assertEquals("上次盘点时间：2026-12-01 20:00:00", row(act.findViewById(R.id.lv_check_good), 0, R.id.agi_tv_last_inventory_time));
		scanGun(act, "6902345678903", "29");
		// The stock changes on the server after the count of 120 was taken, so the submit finds
		// this line out of date.
		product(1).getAsJsonObject("stock").addProperty("1", 117);

		act.findViewById(R.id.btn_submit).performClick();
		confirm(act);
		// The submit saves the lines whose stock held (product 2 at 29). It keeps the check open
		// with only the changed line, which now shows the original 120 and the server's 117.
		Backend.waitUntil(() -> "盘点单生成成功！有部分商品库存发生了变动，需要您重新盘点！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
		assertEquals(29, product(2).getAsJsonObject("stock").get("1").getAsInt());
		ListView lines = act.findViewById(R.id.lv_check_good);
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("原库存：120", row(lines, 0, R.id.agi_tv_inventory_num_orig));
		assertEquals("库存：117", row(lines, 0, R.id.agi_tv_inventory_num));

		// Leaving and confirming finishes the screen. The left line is stored and comes back, with
		// its count of 120, when the same store's check starts again, while the store at index 1
		// starts empty.
		act.findViewById(R.id.ib_title_left).performClick();
		confirm(act);
		assertTrue(act.isFinishing());
		CheckAct again = startCheck(0);
		ListView kept = again.findViewById(R.id.lv_check_good);
		assertEquals(1, kept.getAdapter().getCount());
		assertEquals("原寄存：0", row(kept, 0, R.id.agi_tv_keep_goods_num_orig));
		assertEquals("本次盘点：120", row(kept, 0, R.id.agi_tv_this_num));
		assertEquals(0, startCheck(1).<ListView>findViewById(R.id.lv_check_good).getAdapter().getCount());
	}

	@Test
	public void checkDialogStatusComesFromTheWholeCountAgainstStockAndStay() {
		// Stock 10 plus stay 2 under key "1" makes 12 the expected whole count.
		product(6).getAsJsonObject("stock").addProperty("1", 10);
		product(6).getAsJsonObject("stay").addProperty("1", 2);
		CheckAct act = startCheck(0);
		scanGun(act, "6906789012347", "5");
		ListView lines = act.findViewById(R.id.lv_check_good);
		tap(lines, 0);
		View d = dialog(act, "CheckDialog");
		assertEquals("5", text(d, R.id.tv_checked_num));
		EditText entered = d.findViewById(R.id.et_check_num);
		// The status compares the already counted 5 plus the entry with 12: 5+8=13 is over, 5+7=12
		// is normal and 5+6=11 is short.
		String[][] cases = {{"8", "盘盈"}, {"7", "正常"}, {"6", "盘亏"}};
		for (String[] c : cases) {
			entered.setText(c[0]);
			assertEquals(c[1], text(d, R.id.tv_check_status));
		}
		// Keys 1 . 5 + 1 = give 1.5+1=2.5, and the trailing point after the result leaves it as
		// 2.5.
		for (int key : new int[] {R.id.btn1, R.id.btn_point, R.id.btn5, R.id.btn_add, R.id.btn1, R.id.btn_equal, R.id.btn_point}) {
			d.findViewById(key).performClick();
		}
		assertEquals("2.5", entered.getText().toString());
		d.findViewById(R.id.btn_clear).performClick();
		// An operator pressed with nothing entered leaves the entry empty.
		d.findViewById(R.id.btn_add).performClick();
		assertEquals("", entered.getText().toString());
		// Resets the already counted 5 to 0, so an entry of 12 alone now matches stock plus stay.
		d.findViewById(R.id.tv_reset_checked).performClick();
		entered.setText("12");
		assertEquals("正常", text(d, R.id.tv_check_status));
		d.findViewById(R.id.btn_ok).performClick();
		// The condition is already true, so this only idles the main looper once, letting the
		// updates posted by the dialog reach the list.
		Backend.waitUntil(() -> true);
		assertEquals("本次盘点：12", row(lines, 0, R.id.agi_tv_this_num));
		assertEquals("正常", row(lines, 0, R.id.agi_tv_inventory_status));
	}
}
