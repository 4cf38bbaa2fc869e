/*
 * Exercises store-to-store transfers across the list, new-transfer, detail, check and correction
 * screens against a stub server seeded with orders A, B and C. Screens are built one at a time:
 * start() builds the screen a caller just launched and records its Intent, and back() later
 * returns the finished screen's result against that Intent, so every start must be matched with a
 * back in caller order. openList stores the list's controller so tests can pause and resume it to
 * reload rows after another screen changes an order. Effects are checked in the server's transfers
 * and products tables, with stock read per store.
 */
package com.melvevo.employee.function.my.productTransfer;

import com.melvevo.employee.function.business.stock.StockSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.function.my.MyAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductTransferActTest {
	/** Seeded orders: A 出货 一店→二店 待收货 (可乐 10, 大米 5); B 补货 二店→一店 待出库 (农夫山泉 12); C 已收货 二店→一店. */
	private static final String A = "20241105093000123001", B = "20241120150000456002", C = "20241001100000789003";
	/**
	 * Keypad digit buttons indexed by digit value, so keys() maps a character c to KEYS[c - '0'].
	 */
	private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
	private StubServer server;
	/**
	 * Set by openList; tests pause and resume it so the list fetches again after a detail screen
	 * has changed an order.
	 */
	private ActivityController<ProductTransferAct> listCtl;
	/**
	 * Holds the Intent each screen was built from so back() can answer that exact Intent.
	 */
	private final Map<Activity, Intent> startedWith = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	@Test
	public void listShowsTheStoresTransfersPerTabPagedAndByDate() {
		// Employee 1001 on store 1: tab 0 shows B and C, tab 1 shows A, and each row names the
		// other store.
		ProductTransferAct list = openList("1001", 1);
		assertEquals("美佳一店", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		waitRows(list, B, C);
		assertEquals("门店: 美佳二店|状态: 待出库", rowText(list, 0, R.id.tv_store_name, R.id.tv_status));
		tab(list, 1);
		waitRows(list, A);
		// 15 is the sum of A's two lines, 10 and 5.
		assertEquals("门店: 美佳二店|数量: 15|调货人: 王芳", rowText(list, 0, R.id.tv_store_name, R.id.tv_qty, R.id.tv_name));

		tab(list, 0);
		waitRows(list, B, C);
		list.findViewById(R.id.ib_title_right).performClick();
		Intent dates = shadowOf(list).getNextStartedActivity();
		assertEquals(DateSelectorActivity.class.getName(), dates.getComponent().getClassName());
		shadowOf(list).receiveResult(dates, Activity.RESULT_OK, new Intent().putExtra(DateSelectorDao.class.getName(),
				new DateSelectorDao("2024-11-01", "2024-11-20", ""))); // the picker gives days; B is on the 20th
		// With the range set, only B remains, so the end day includes orders made on it.
		waitRows(list, B);

		// Twenty copies of B with new ids and srls make 21 orders in the range.
		for (int i = 0; i < 20; i++) {
			JsonObject copy = order(B).deepCopy();
			copy.addProperty("id", 10 + i);
			copy.addProperty("srl", "P" + i);
			server.table("transfers").add(copy);
		}
		// Pulling down refreshes and loads 20 rows; pulling up fetches the next page, whose one
		// row is the original B at index 20.
		StockSteps.pull(list.findViewById(R.id.view_refresh), listView(list), 400);
		Backend.waitUntil(() -> adapter(list).getCount() == 20);
		StockSteps.pull(list.findViewById(R.id.view_refresh), listView(list), -400);
		Backend.waitUntil(() -> adapter(list).getCount() == 21);
		assertEquals(B, ((ObjBProductStoreTransferSrl) adapter(list).getItem(20)).srl);
	}

	@Test
	public void newTransferFromSearchAndScanGunShowsInBothStores() {
		ProductTransferAct list = openList("1001", 1);
		waitRows(list, B, C);
		list.findViewById(R.id.btn_transfer).performClick();
		ProductTransferNewOptionAct option = start(list, ProductTransferNewOptionAct.class);
		((RadioButton) option.findViewById(R.id.rb_transfer_out)).setChecked(true);
		option.findViewById(R.id.tv_choose_store).performClick();
		// For an employee on store 1, row 0 of the partner search is store 2; the later test shows
		// the same row is store 1 once the list is on store 2.
		pick(option, "SearchListDialog", 0);
		assertEquals("美佳二店", ((TextView) option.findViewById(R.id.tv_choose_store)).getText().toString());
		option.findViewById(R.id.btn_ok).performClick();
		ProductTransferCartAct cart = start(option, ProductTransferCartAct.class);
		assertEquals("门店：美佳二店|确定出货", ((TextView) cart.findViewById(R.id.tv_store_name)).getText() + "|"
				+ ((TextView) cart.findViewById(R.id.btn_commit)).getText());

		cart.findViewById(R.id.tv_code).performClick();
		ProductSearchAct search = start(cart, ProductSearchAct.class);
		ListView products = (ListView) search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> products.getAdapter().getCount() > 0);
		// Picking the first result finishes the search screen, and back() passes its result to the
		// cart.
		products.performItemClick(null, 0, 0);
		back(cart, search);

		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ProductTransferNewAct gun = start(cart, ProductTransferNewAct.class);
		// '=' submits the typed code; the gun screen shows the product with quantity 1 and store
		// stock 200.
		keys(gun, "6903456789014=");
		Backend.waitUntil(() -> "农夫山泉550ml".equals(text(gun, R.id.tv_product_name)));
		assertEquals("1|200", text(gun, R.id.et_transfer_qty) + "|" + text(gun, R.id.tv_stock_qty));
		// C clears the quantity and 2.5 is keyed, so the quantity takes decimals.
		keys(gun, "C2.5");
		gun.findViewById(R.id.tv_code_scan).performClick();
		// The camera scan is simulated by answering the started activity with a code extra.
		shadowOf(gun).receiveResult(shadowOf(gun).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "6906789012347"));
		Backend.waitUntil(() -> "雪碧330ml".equals(text(gun, R.id.tv_product_name)));
		gun.findViewById(R.id.btn_next).performClick();
		keys(gun, "6906789012347=");
		Backend.waitUntil(() -> "雪碧330ml".equals(text(gun, R.id.tv_product_name)));
		// The sprite's quantity is cleared here, which is why the cart's first commit is refused
		// with the greater-than-zero toast.
		keys(gun, "C");
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);

		ListView lines = (ListView) cart.findViewById(R.id.lv_product);
		assertEquals(3, lines.getAdapter().getCount());
		assertEquals("品名：农夫山泉550ml|2.5", text(lines.getAdapter().getView(1, null, lines), R.id.tv_product_name, R.id.tv_sale_num));
		cart.findViewById(R.id.btn_commit).performClick();
		assertEquals("雪碧330ml 的数量不正确，数量必须大于0", ShadowToast.getTextOfLatestToast());
		// Row 0 is the zero-quantity sprite; setting 3 in the batch-adjust dialog makes the cart
		// valid.
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_product_name).performClick();
		idle();
		EditText qty = (EditText) dialogView(cart, "ProductBatchAdjustDialog").findViewById(R.id.et_qty);
		qty.setText("3");
		dialogView(cart, "ProductBatchAdjustDialog").findViewById(R.id.btn_ok).performClick();
		idle();
		lines.getAdapter().getView(2, null, lines).findViewById(R.id.tv_add).performClick();
		// Row 2 is the cola at 1; the plus button raises it to 2 against a store stock of 120.
		assertEquals("库存：120|2", text(lines.getAdapter().getView(2, null, lines), R.id.tv_product_stock, R.id.tv_sale_num));

		cart.findViewById(R.id.btn_commit).performClick();
		idle();
		View remark = dialogView(cart, "ConfirmRemarkDialog");
		// 7.5 is 3 + 2.5 + 2 from rows 0 to 2.
		assertEquals("1.共计 7.5 件商品\r\n2.出货门店：“美佳一店”\r\n3.入货门店：“美佳二店”", text(remark, R.id.tv_msg));
		((EditText) remark.findViewById(R.id.et_remark)).setText("补周末货");
		remark.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(cart::isFinishing);
		assertEquals(" 调货成功！", ShadowToast.getTextOfLatestToast());
		back(option, cart);
		assertTrue(option.isFinishing());

		// Index 3 is the new order, after the three seeded ones.
		JsonObject made = (JsonObject) server.table("transfers").get(3);
		assertEquals("2|0|1|2|补周末货|7.5|3", made.get("type") + "|" + made.get("status").getAsInt() + "|" + made.get("from_sid")
				+ "|" + made.get("to_sid") + "|" + made.get("remark").getAsString() + "|" + made.get("transfer_num").getAsString()
				+ "|" + made.get("transfer_class").getAsString());
		// Store 1 loses what was sent: 3 of pid 6, 2.5 of pid 3 (200 to 197.5) and 2 of pid 1 (120
		// to 118).
		assertEquals("87.0|197.5|118.0", stock(6, 1) + "|" + stock(3, 1) + "|" + stock(1, 1));
		String srl = made.get("srl").getAsString();
		tab(list, 1);
		waitRows(list, srl, A);
		// Switching the title to store 2 while tab 1 is selected shows B and C; on tab 0 the new
		// order then sits before A, with store 1 as partner.
		list.findViewById(R.id.tv_title).performClick();
		pick(list, "ListDialog", 2);
		waitRows(list, B, C);
		tab(list, 0);
		waitRows(list, srl, A);
		assertEquals("门店: 美佳一店|状态: 待收货", rowText(list, 0, R.id.tv_store_name, R.id.tv_status));
	}

	@Test
	public void warehouseKeeperDispatchesAWaitingRestock() {
		// Employee 1003 on store 2 sees order B's detail with a dispatch button, whereas for 1001
		// the same detail hides the bottom bar.
		ProductTransferAct list = openList("1003", 2);
		waitRows(list, A);
		tab(list, 1);
		waitRows(list, B, C);
		ProductTransferDetailAct detail = openRow(list, 0);
		assertEquals("出货：美佳二店|入货：美佳一店|状态：待出库|出库", text(detail.getWindow().getDecorView(),
				R.id.tv_from_store_name, R.id.tv_to_store_name, R.id.tv_status, R.id.btn_stockin));
		detail.findViewById(R.id.btn_stockin).performClick();
		ok(detail, "ConfirmDialog");
		Backend.waitUntil(detail::isFinishing);
		assertEquals("调货单出库成功", ShadowToast.getTextOfLatestToast());
		// Dispatch sets B's status to 0 and takes its 12 water from store 2, while store 1 still
		// shows 200.
		assertEquals(0, order(B).get("status").getAsInt());
		assertEquals("68.0|200", stock(3, 2) + "|" + stock(3, 1));
		// The test relies on resume to refetch, so the row shows B's new status.
		listCtl.pause().resume();
		Backend.waitUntil(() -> rowText(list, 0, R.id.tv_srl, R.id.tv_status).equals("单号: " + B + "|状态: 待收货"));
	}

	@Test
	public void onlyTheWarehouseKeeperSeesDispatchAndTheOtherStoreIsThePartner() {
		ProductTransferAct list = openList("1001", 2);
		waitRows(list, A);
		tab(list, 1);
		waitRows(list, B, C);
		assertEquals(View.GONE, openRow(list, 0).findViewById(R.id.ll_bottom).getVisibility());
		list.findViewById(R.id.btn_transfer).performClick();
		ProductTransferNewOptionAct option = start(list, ProductTransferNewOptionAct.class);
		option.findViewById(R.id.tv_choose_store).performClick();
		pick(option, "SearchListDialog", 0);
		// With store 2 selected, the first partner choice is store 1.
		assertEquals("美佳一店", text(option, R.id.tv_choose_store));
	}

	@Test
	public void receiveDirectlyAddsTheSentQuantities() {
		ProductTransferAct list = openList("1001", 2);
		waitRows(list, A);
		ProductTransferDetailAct detail = openRow(list, 0);
		detail.findViewById(R.id.tv_title_right).performClick();
		idle();
		// The title's right button shows the order's remark in a ShowTextDialog.
		assertEquals("备注|周末促销备货", text(dialogView(detail, "ShowTextDialog"), R.id.tv_title, R.id.tv_msg));
		detail.findViewById(R.id.btn_stockin).performClick();
		idle();
		// Receiving before any check asks for confirmation; OK then receives each line at its sent
		// quantity.
		assertEquals("您还没有核对过本调货单，是否确认直接收货？", text(dialogView(detail, "ConfirmDialog"), R.id.tv_msg));
		ok(detail, "ConfirmDialog");
		Backend.waitUntil(detail::isFinishing);
		assertEquals("已成功提交，本单收货完成！", ShadowToast.getTextOfLatestToast());
		// Store 2 gains 10 cola and 5 rice: its cola becomes 58 while store 1's stays 120.
		assertEquals("58.0|17.0|120", stock(1, 2) + "|" + stock(2, 2) + "|" + stock(1, 1));
		listCtl.pause().resume();
		Backend.waitUntil(() -> rowText(list, 0, R.id.tv_srl, R.id.tv_status).equals("单号: " + A + "|状态: 已收货"));
		ListView lines = (ListView) openRow(list, 0).findViewById(R.id.lv_detail);
		// The received quantity is filled in with the sent 10.
		assertEquals("数量: 10|实收: 10", text(lines.getAdapter().getView(0, null, lines), R.id.tv_qty, R.id.tv_qty_real));
	}

	@Test
	public void checkLineByLineThenSubmitTheCorrection() {
		ProductTransferAct list = openList("1001", 2);
		waitRows(list, A);
		ProductTransferDetailAct detail = openRow(list, 0);
		detail.findViewById(R.id.btn_stockin).performClick();
		idle();
		// Cancelling the direct-receive prompt opens the line-by-line check screen.
		dialogView(detail, "ConfirmDialog").findViewById(R.id.btn_cancel).performClick();
		idle();
		ProductTransferCheckAct check = start(detail, ProductTransferCheckAct.class);
		keys(check, "6901234567892=");
		// The scanned cola starts at its sent 10 and is then keyed down to 8.
		assertEquals("10", text(check, R.id.et_transfer_qty));
		keys(check, "C8");
		check.findViewById(R.id.btn_next).performClick();
		keys(check, "6902345678903=");
		check.findViewById(R.id.btn_next).performClick();
		keys(check, "6906789012347=");
		// The sprite is not in order A, so a ConfirmDialog asks first; accepting adds it with sent
		// 0.000, then 2 is keyed.
		Backend.waitUntil(() -> check.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
		ok(check, "ConfirmDialog");
		assertEquals("雪碧330ml|0.000", text(check, R.id.tv_product_name) + "|" + text(check, R.id.et_transfer_qty));
		keys(check, "C2");
		check.findViewById(R.id.tv_title_right).performClick();
		ok(check, "ConfirmDialog");

		ProductTransferCorrectAct correct = start(check, ProductTransferCorrectAct.class);
		ListView lines = (ListView) correct.findViewById(R.id.lv_detail);
		// Only lines whose received amount differs appear: cola 8 vs 10 gives -2 and sprite 2 vs 0
		// gives +2, while the matching rice is left out.
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("数量: 10|实收：8|差异：-2", text(lines.getAdapter().getView(0, null, lines), R.id.tv_qty, R.id.tv_qty_real, R.id.tv_qty_diff));
		assertEquals("数量: 0.000|实收：2|差异：2", text(lines.getAdapter().getView(1, null, lines), R.id.tv_qty, R.id.tv_qty_real, R.id.tv_qty_diff));
		correct.findViewById(R.id.btn_correct).performClick();
		ok(correct, "ConfirmDialog");
		Backend.waitUntil(correct::isFinishing);
		assertEquals("调整单已成功提交，本单收货完成！", ShadowToast.getTextOfLatestToast());
		back(check, correct);
		back(detail, check);
		assertTrue(detail.isFinishing());

		// Against direct receipt, store 2's cola is 56 rather than 58 (8 received, not 10), and it
		// also gains 2 sprite.
		assertEquals("56.0|17.0|38.0", stock(1, 2) + "|" + stock(2, 2) + "|" + stock(6, 2));
		StringBuilder real = new StringBuilder();
		for (JsonElement e : order(A).getAsJsonArray("productList")) {
			real.append(e.getAsJsonObject().get("product_name").getAsString()).append(e.getAsJsonObject().get("real_qty").getAsString()).append(' ');
		}
		assertEquals("可口可乐330ml8 金龙鱼大米5kg5 雪碧330ml2 ", real.toString());
		listCtl.pause().resume();
		// The correction is a separate order at index 3, listed first with its marker visible,
		// carrying orig_srl A, srl_type 1 and transfer_num 0.
		String fix = server.table("transfers").get(3).getAsJsonObject().get("srl").getAsString();
		waitRows(list, fix, A);
		assertEquals("状态: 已收货|" + View.VISIBLE, rowText(list, 0, R.id.tv_status) + "|"
				+ adapter(list).getView(0, null, listView(list)).findViewById(R.id.tv_is_correction).getVisibility());
		assertEquals(A + "|1|0", order(fix).get("orig_srl").getAsString() + "|" + order(fix).get("srl_type") + "|" + order(fix).get("transfer_num").getAsString());
	}

	@Test
	public void correctionHoldsReceivedMinusSentOnlyForLinesThatDiffer() {
		ObjBProductStoreTransferSrl srl = new ObjBProductStoreTransferSrl();
		srl.srl = "S1";
		srl.productList.add(line(1, "10", "8"));
		srl.productList.add(line(2, "5", "5.000"));
		srl.productList.add(line(3, "3", "0.000"));
		srl.productList.add(line(4, "", "0.000"));
		srl.productList.add(line(0, "0.000", "2.5"));
		CorrectionSrlHolder.getInstance().setSrl(srl);
		ObjBProductStoreTransferSrl fix = CorrectionSrlHolder.getInstance().buildCorrectionSrl();
		StringBuilder diffs = new StringBuilder();
		for (ObjBProductStoreTransfer l : fix.productList) {
			diffs.append(l.id).append(':').append(l.diff_qty).append(' ');
		}
		assertEquals("1:-2 3:-3 0:2.5 ", diffs.toString());
		assertEquals("S1|1|", fix.orig_srl + "|" + fix.srl_type + "|" + fix.srl);
	}

	@Test
	public void keypadQuantityTakesAtMostThreeDecimalsAndAMillion() {
		Backend.login("shop001", "1001", "123456");
		// Built with no Intent from another screen, since only the keypad is used.
		ProductTransferNewAct gun = Robolectric.buildActivity(ProductTransferNewAct.class).setup().get();
		gun.findViewById(R.id.et_transfer_qty).performClick();
		keys(gun, ".1.23456");
		// The leading point is ignored, the second one starts the decimals, and digits past the
		// third decimal are refused, giving 1.234.
		assertEquals("1.234", text(gun, R.id.et_transfer_qty));
		keys(gun, "C1000000");
		assertEquals("1000000", text(gun, R.id.et_transfer_qty));
		// One more digit would exceed 1000000, so it is refused.
		keys(gun, "0");
		assertEquals("1000000", text(gun, R.id.et_transfer_qty));
	}

	// ---------- helpers ----------

	/** Logs in, opens 调货 from the 我的 tab and picks the store (1 = 美佳一店, 2 = 美佳二店) in the title. */
	private ProductTransferAct openList(String empCode, int store) {
		Backend.login("shop001", empCode, "123456");
		// Going through the 我的 screen gives the list the same Intent that screen builds.
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(R.id.tv_product_adjust).performClick();
		listCtl = Robolectric.buildActivity(ProductTransferAct.class, shadowOf(my).getNextStartedActivity()).setup();
		ProductTransferAct list = listCtl.get();
		// Waits for the first load before picking the store; the index given is the row in the
		// title's ListDialog.
		Backend.waitUntil(() -> adapter(list).getCount() > 0);
		list.findViewById(R.id.tv_title).performClick();
		pick(list, "ListDialog", store);
		return list;
	}

	private static ListView listView(Activity act) {
		return (ListView) act.findViewById(R.id.lv_adjust);
	}

	private static android.widget.ListAdapter adapter(Activity act) {
		return listView(act).getAdapter();
	}

	private static void waitRows(Activity list, String... srls) {
		Backend.waitUntil(() -> {
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < adapter(list).getCount(); i++) {
				shown.add(((ObjBProductStoreTransferSrl) adapter(list).getItem(i)).srl);
			}
			// Polls until exactly these srls show in this order, so a stale or partly loaded list
			// keeps it waiting rather than failing.
			return shown.equals(Arrays.asList(srls));
		});
	}

	private static String rowText(Activity act, int row, int... ids) {
		return text(adapter(act).getView(row, null, listView(act)), ids);
	}

	private static void tab(Activity list, int i) {
		((ViewGroup) list.findViewById(R.id.transfer_tab)).getChildAt(i).performClick();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row i of the list in the dialog added under tag. */
	private static void pick(android.support.v4.app.FragmentActivity act, String tag, int i) {
		// Waits for the dialog fragment to be added; the row's own view is passed as the clicked
		// view, and the main looper is idled so the pick takes effect before returning.
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(tag) != null);
		ListView lv = (ListView) act.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_list);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		idle();
	}

	/** Builds the screen the caller just started, with the caller's Intent. */
	private <T extends Activity> T start(Activity caller, Class<T> cls) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// Fails here if the caller started some other screen.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		startedWith.put(act, intent);
		return act;
	}

	/** Hands the finished screen's result to its caller. */
	private void back(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// done must already be finishing; its result code and data go to the caller as the reply
		// to the recorded Intent.
		shadowOf(caller).receiveResult(startedWith.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** Presses the on-screen keypad: digits, "." , "C" (clear) and "=". */
	private static void keys(Activity act, String keys) {
		for (char k : keys.toCharArray()) {
			// Characters other than digits, '=', 'C' and '.' would index KEYS out of range.
			int id = k == '=' ? R.id.btn_equal : k == 'C' ? R.id.btn_clear : k == '.' ? R.id.btn_point : KEYS[k - '0'];
			act.findViewById(R.id.view_calculator).findViewById(id).performClick();
		}
		idle();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static String text(View v, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Joins the texts with '|' so several fields compare in one assertion.
			sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static View dialogView(android.support.v4.app.FragmentActivity act, String tag) {
		return act.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private String stock(int pid, int sid) {
		// The product's stock object is keyed by store id as a string.
		return server.find("products", "id", pid).getAsJsonObject("stock").get(String.valueOf(sid)).getAsString();
	}

	/** Taps row i of the list: the row goes into CorrectionSrlHolder and the detail screen opens. */
	private ProductTransferDetailAct openRow(ProductTransferAct list, int i) {
		listView(list).performItemClick(null, i, i);
		return start(list, ProductTransferDetailAct.class);
	}

	/** Presses OK in the confirm dialog shown under tag. */
	private static void ok(android.support.v4.app.FragmentActivity act, String tag) {
		// Idles before the tap so the dialog is shown, and after it so its handler has run.
		idle();
		dialogView(act, tag).findViewById(R.id.btn_ok).performClick();
		idle();
	}

	private static ObjBProductStoreTransfer line(int id, String sent, String received) {
		ObjBProductStoreTransfer l = new ObjBProductStoreTransfer();
		l.id = id;
		l.stock_qty = sent;
		l.stock_qty_real = received;
		return l;
	}

	private JsonObject order(String srl) {
		return server.find("transfers", "srl", srl);
	}
}
