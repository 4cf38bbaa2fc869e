/*
 * Covers the stock-in cart. It is filled from the search, scan-gun and category pickers and then
 * submitted as a pending order. The tests also check that a cart left unsent is kept for next
 * time, that a pending order is edited and sent again, and how the cart adapter groups lines by
 * supplier and totals them. setUp logs in and picks entry 1 from the list the stock list's title
 * opens. The UI tests go step by step through activities that StockSteps opens from the intents
 * their parents started, and hand each result back with back(). The final test drives
 * StockDetailAdapter directly, without a screen.
 */
package com.melvevo.employee.function.business.stock;

import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.back;
import static com.melvevo.employee.function.business.stock.StockSteps.fillStock;
import static com.melvevo.employee.function.business.stock.StockSteps.open;
import static com.melvevo.employee.function.business.stock.StockSteps.row;
import static com.melvevo.employee.function.business.stock.StockSteps.tapWhere;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.stock.adapter.StockDetailAdapter;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockActTest {
	/**
	 * The server's tables are read to check submitted orders and uploaded files.
	 */
	private StubServer server;
	private StockListAct stockList;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		stockList.findViewById(R.id.tv_title).performClick();
		pick(stockList, 1);
	}

	@Test
	public void newStockInBuildsTheCartFromEachPickerAndSubmitsAPendingOrder() throws Exception {
		stockList.findViewById(R.id.action_button_in).performClick();
		NewStockAct entry = open(stockList, NewStockAct.class);
		assertEquals("门店：美佳一店", text(entry, R.id.nsa_select_store_tv));
		entry.findViewById(R.id.nsa_select_suppliner_tv).performClick();
		SupplierManageAct suppliers = open(entry, SupplierManageAct.class);
		ListView supplierList = suppliers.findViewById(R.id.asm_lv_supListView);
		// The stub server holds three suppliers, and the tap picks id 1 rather than a position.
		Backend.waitUntil(() -> supplierList.getCount() == 3);
		StockSteps.<NObj_Supplier>tapWhere(supplierList, s -> s.id == 1);
		back(entry, suppliers);
		entry.findViewById(R.id.nsa_tax_type_btn).performClick();
		// Tax type entry 1 is what the submitted order stores as invoice_type 1.
		pick(entry, 1);
		((EditText) entry.findViewById(R.id.nsa_tax_value)).setText("13");
		entry.findViewById(R.id.nsa_next_btn).performClick();
		StockAct cart = open(entry, StockAct.class);
		ListView lines = cart.findViewById(R.id.lv_product);

		// search
		cart.findViewById(R.id.tv_code).performClick();
		ProductSearchAct search = open(cart, ProductSearchAct.class);
		// "可乐" matches exactly one product, which is then given 10 units at 2.30.
		StockSteps.search(search, "可乐");
		ListView found = search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> found.getCount() == 1);
		tap(found, 0);
		fillStock(search, "10", "2.30");
		search.findViewById(R.id.ib_title_finish).performClick();
		back(cart, search);

		// scan gun: the code is typed and Enter sent
		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunStockAct gun = open(cart, ScanGunStockAct.class);
		// The scan gun's 5 units plus 1 gift at 1.20 are entered on the next lines.
		StockSteps.scanGun(gun, "6903456789014");
		Backend.waitUntil(() -> "农夫山泉550ml".equals(text(gun, R.id.tv_name)));
		((EditText) gun.findViewById(R.id.et_stock_num)).setText("5");
		((EditText) gun.findViewById(R.id.et_giveway_num)).setText("1");
		((EditText) gun.findViewById(R.id.et_price_buy)).setText("1.20");
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);

		// category 饮料 › its first child, then the product in it
		cart.findViewById(R.id.tv_title_right).performClick();
		ProductCategoryAct categories = open(cart, ProductCategoryAct.class);
		ListView children = categories.findViewById(R.id.ag_lv_second);
		Backend.waitUntil(() -> children.getCount() > 0);
		tap(children, 0);
		ProductSearchAct inCategory = open(categories, ProductSearchAct.class);
		ListView products = inCategory.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> products.getCount() == 2);
		// The category holds two products, and product 6 is picked by id and given 24 units at
		// 2.10.
		StockSteps.<NObj_ProductApp>tapWhere(products, p -> p.getId() == 6);
		fillStock(inCategory, "24", "2.10");
		inCategory.findViewById(R.id.ib_title_finish).performClick();
		back(categories, inCategory);
		back(cart, categories);

		// All three lines share supplier 1, so row 0 carries the group totals. The quantity is 10
		// + (5 + 1) + 24 = 40, and gifts are counted but not charged: 10 × 2.30 + 5 × 1.20 + 24 ×
		// 2.10 = 79.40.
		assertEquals(3, lines.getCount());
		assertTrue(text(row(lines, 0), R.id.tv_total_num).endsWith("40.0"));
		assertTrue(text(row(lines, 0), R.id.tv_total_money).endsWith("79.40"));

		// a line is edited in StockDialog: the order quantity follows
		StockSteps.<NObj_ProductStockDetail>tapWhere(lines, d -> d.product_id == 1);
		fillStock(cart, "12", "2.30");
		assertTrue(text(row(lines, 0), R.id.tv_total_money).endsWith("84.00"));

		// the supplier's slip is photographed and uploaded
		StockSteps.takePhoto(cart);
		// The slip photo is uploaded to the server as one file.
		Backend.waitUntil(() -> server.files.size() == 1);

		cart.findViewById(R.id.btn_submit).performClick();
		// The confirm dialog is looked up by its class name, and its money checkbox is ticked
		// before OK is pressed.
		TextView ok = dialog(cart, "StockConfirmDialog").findViewById(R.id.btn_ok);
		((CheckBox) dialog(cart, "StockConfirmDialog").findViewById(R.id.cb_make_sure_money)).setChecked(true);
		ok.performClick();
		Backend.waitUntil(cart::isFinishing);
		// The new order is saved as id 5 with status -1 (pending).
		JsonObject order = server.find("stockSrls", "id", 5);
		assertEquals(-1, order.get("status").getAsInt());
		assertEquals(1, order.get("sid").getAsInt());
		assertEquals(1, order.get("sup_id").getAsInt());
		assertEquals(1, order.get("invoice_type").getAsInt());
		assertEquals("84.00", order.get("total_real_pay").getAsString());
		// The tax is 84.00 × 13% = 10.92.
		assertEquals("10.92", order.get("tax_money").getAsString());
		// counterfoil_url is "/" followed by the uploaded file's key.
		assertEquals("/" + server.files.keySet().iterator().next(), order.get("counterfoil_url").getAsString());
		JsonArray detail = order.getAsJsonArray("detailList");
		assertEquals(3, detail.size());
		// detailList has no fixed order, so product 1's line is found by id.
		for (int i = 0; i < 3; i++) {
			JsonObject line = detail.get(i).getAsJsonObject();
			if (line.get("product_id").getAsInt() == 1) {
				assertEquals("12", line.get("orig_stock_num").getAsString());
			}
		}
	}

	@Test
	public void leavingKeepsTheCartForNextTimeAndAPendingOrderIsEditedAndResubmitted() {
		stockList.findViewById(R.id.action_button_in).performClick();
		NewStockAct entry = open(stockList, NewStockAct.class);
		((EditText) entry.findViewById(R.id.nsa_tax_value)).setText("6");
		entry.findViewById(R.id.nsa_next_btn).performClick();
		StockAct cart = open(entry, StockAct.class);
		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunStockAct gun = open(cart, ScanGunStockAct.class);
		StockSteps.scanGun(gun, "6903456789014");
		Backend.waitUntil(() -> "农夫山泉550ml".equals(text(gun, R.id.tv_name)));
		((EditText) gun.findViewById(R.id.et_stock_num)).setText("5");
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);
		// Back asks for confirmation. Confirming closes the cart without discarding it.
		cart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm(cart);
		assertTrue(cart.isFinishing());

		stockList.findViewById(R.id.action_button_in).performClick();
		NewStockAct again = open(stockList, NewStockAct.class);
		// The saved entry keeps the tax rate and the one line. With no supplier chosen, the line
		// shows "未知供货商".
		assertEquals("6", text(again, R.id.nsa_tax_value));
		again.findViewById(R.id.nsa_next_btn).performClick();
		ListView kept = open(again, StockAct.class).findViewById(R.id.lv_product);
		assertEquals(1, kept.getCount());
		assertEquals("未知供货商", ((NObj_ProductStockDetail) kept.getItemAtPosition(0)).sup_name);

		// 待审核: the pending order opens in the cart, a line is changed and the order resubmitted
		((ViewGroup) stockList.findViewById(R.id.stock_list_title)).getChildAt(2).performClick();
		ListView orders = stockList.findViewById(R.id.lv_stock);
		Backend.waitUntil(() -> orders.getCount() == 1);
		tap(orders, 0);
		StockAct edit = open(stockList, StockAct.class);
		assertEquals("提交进货单", text(edit, R.id.btn_submit));
		tap(edit.findViewById(R.id.lv_product), 0);
		// Row 0 becomes 15 at 2.20. The saved total of 33.00 matches 15 × 2.20.
		fillStock(edit, "15", "2.20");
		edit.findViewById(R.id.btn_submit).performClick();
		((CheckBox) dialog(edit, "StockConfirmDialog").findViewById(R.id.cb_make_sure_money)).setChecked(true);
		dialog(edit, "StockConfirmDialog").findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(edit::isFinishing);
		// The resubmit updates order 4 in place, so the table keeps 4 rows.
		JsonObject order = server.find("stockSrls", "id", 4);
		assertEquals(-1, order.get("status").getAsInt());
		assertEquals("33.00", order.get("total_real_pay").getAsString());
		assertEquals(4, server.table("stockSrls").size());

		// the saved cart of a new stock-in survives the pending order's resubmit
		stockList.findViewById(R.id.action_button_in).performClick();
		NewStockAct next = open(stockList, NewStockAct.class);
		next.findViewById(R.id.nsa_next_btn).performClick();
		ListView still = open(next, StockAct.class).findViewById(R.id.lv_product);
		assertEquals(1, still.getCount());
		assertEquals("农夫山泉550ml", ((NObj_ProductStockDetail) still.getItemAtPosition(0)).product_name);
	}

	@Test
	public void cartGroupsLinesBySupplierWithEachGroupsTotals() {
		// The adapter is built with store 1, which becomes the sid of every order it builds.
		StockDetailAdapter cart = new StockDetailAdapter(RuntimeEnvironment.getApplication(), 1);
		// Product 1 is added twice, and the second line replaces the first rather than adding to
		// it. Replacement is what makes supplier 1 total 4 + 3 = 7.0 and 4 × 3.50 + 3 × 2.25 =
		// 20.75. Adding would give 10 and 27.75.
		cart.addData(Arrays.asList(line(1, 1, "2", "1", "3.50"), line(2, 2, "1", "0", "10"), line(3, 1, "3", "0", "2.25")));
		cart.addData(Arrays.asList(line(1, 1, "4", "0", "3.50")));
		assertEquals(3, cart.getCount());
		int first = cart.getItem(0).sup_id;
		assertEquals(first, cart.getItem(first == 1 ? 1 : 2).sup_id);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			NObj_ProductStockDetail d = cart.getItem(i);
			// A row shows its header only when it starts a supplier group, meaning it is the first
			// row or its supplier differs from the row above.
			boolean header = i == 0 || d.sup_id != cart.getItem(i - 1).sup_id;
			assertEquals(header ? View.VISIBLE : View.GONE, cart.getView(i, null, list).findViewById(R.id.ll_header).getVisibility());
			// Every line carries its supplier group's totals. Supplier 2's one line gives 1.0 and
			// 10.00.
			assertEquals(d.sup_id == 1 ? "7.0" : "1.0", d.total_num);
			assertEquals(d.sup_id == 1 ? "20.75" : "10.00", d.total_money);
		}
		// One order is built per supplier, and each order's total_real_pay is its group's money
		// total.
		ArrayList<NObj_ProductStockSrl> srls = cart.buildSrlList();
		assertEquals(2, srls.size());
		for (NObj_ProductStockSrl srl : srls) {
			assertEquals(1, srl.sid);
			assertEquals(srl.sup_id == 1 ? "20.75" : "10.00", srl.total_real_pay);
		}
	}

	/**
	 * Builds a bare cart line with only the fields that grouping and totals read.
	 */
	private static NObj_ProductStockDetail line(int product, int supplier, String num, String gift, String price) {
		NObj_ProductStockDetail d = new NObj_ProductStockDetail();
		d.product_id = product;
		d.sup_id = supplier;
		d.stock_num = num;
		d.giveaway_num = gift;
		d.stock_price = price;
		return d;
	}
}
