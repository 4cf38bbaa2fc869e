/*
 * Covers the return (stock-out) flow from the returns list. One test builds a new return in the
 * cart through three pickers, checks the running totals, keeps the cart as the store's draft and
 * submits it. The other takes an existing order through edit, print, pickup and settling. setUp
 * leaves the returns list open; deeper screens are reached with StockSteps.open and unwound with
 * back, each back pairing a screen with the activity that started it. Results are checked on
 * screen and in the stub server's tables.
 */
package com.melvevo.employee.function.business.stockout;

import com.melvevo.employee.function.business.stock.StockSteps;
import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.back;
import static com.melvevo.employee.function.business.stock.StockSteps.open;
import static com.melvevo.employee.function.business.stock.StockSteps.tapWhere;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.StockOutBean;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.business.goodsManage.ProductSearchAct;
import com.melvevo.employee.function.business.stock.StockListAct;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockOutActTest {
	private StubServer server;
	/**
	 * Opened from the stock list in setUp, so both tests start on the returns list.
	 */
	private StockOutListAct returns;
	private ListView orders;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		StockListAct stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		stockList.findViewById(R.id.action_button_out).performClick();
		returns = open(stockList, StockOutListAct.class);
		orders = returns.findViewById(R.id.lv_stockout);
	}

	/** Types quantity and price into the StockOutDialog on screen and presses OK. */
	static void fillReturn(FragmentActivity act, String qty, String price) {
		View d = dialog(act, "StockOutDialog");
		((EditText) d.findViewById(R.id.et_stockout_num)).setText(qty);
		((EditText) d.findViewById(R.id.et_price_buy)).setText(price);
		d.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag("StockOutDialog") == null);
	}

	@Test
	public void aNewReturnNeedsASupplierAndLinesFromThePickersThenIsListed() {
		returns.findViewById(R.id.btn_stock).performClick();
		pick(returns, 0);
		StockOutAct cart = open(returns, StockOutAct.class);
		// Submitting at once checks the validation order: supplier first, then lines.
		cart.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择供货商", ShadowToast.getTextOfLatestToast());
		cart.findViewById(R.id.tv_supplier).performClick();
		SupplierManageAct suppliers = open(cart, SupplierManageAct.class);
		ListView supplierList = suppliers.findViewById(R.id.asm_lv_supListView);
		// Three suppliers load, and the one with id 1 is chosen by its item, not by its row
		// position.
		Backend.waitUntil(() -> supplierList.getCount() == 3);
		tapWhere(supplierList, (NObj_Supplier s) -> s.id == 1);
		back(cart, suppliers);
		cart.findViewById(R.id.btn_submit).performClick();
		assertEquals("请添加退货商品", ShadowToast.getTextOfLatestToast());

		cart.findViewById(R.id.tv_code).performClick();
		ProductSearchAct search = open(cart, ProductSearchAct.class);
		StockSteps.search(search, "农夫");
		ListView found = search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> found.getCount() == 1);
		tap(found, 0);
		// The search screen shows the dialog itself after a product is tapped, so fillReturn runs
		// on search.
		fillReturn(search, "4", "1.10");
		// ib_title_finish finishes the search screen, which back() requires.
		search.findViewById(R.id.ib_title_finish).performClick();
		back(cart, search);

		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunStockOutAct gun = open(cart, ScanGunStockOutAct.class);
		StockSteps.scanGun(gun, "6901234567892");
		Backend.waitUntil(() -> "可口可乐330ml".equals(text(gun, R.id.tv_name)));
		// One keypad press gives the scanned item a quantity of 3 at its prefilled price of 2.2.
		gun.findViewById(R.id.btn3).performClick();
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);

		cart.findViewById(R.id.tv_title_right).performClick();
		// The category picker leads to a product search, so two back() calls unwind it in order:
		// first the search into the categories, then the categories into the cart.
		ProductCategoryAct categories = open(cart, ProductCategoryAct.class);
		ListView children = categories.findViewById(R.id.ag_lv_second);
		Backend.waitUntil(() -> children.getCount() > 0);
		tap(children, 0);
		ProductSearchAct inCategory = open(categories, ProductSearchAct.class);
		ListView products = inCategory.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> products.getCount() == 2);
		// That category holds two products; the one with id 6 is picked by item.
		tapWhere(products, (NObj_ProductApp p) -> p.getId() == 6);
		fillReturn(inCategory, "2", "2.20");
		inCategory.findViewById(R.id.ib_title_finish).performClick();
		back(categories, inCategory);
		back(cart, categories);

		// totals: Σ qty and Σ qty × price; a line edited in StockOutDialog counts at once
		ListView lines = cart.findViewById(R.id.lv_product);
		assertEquals(3, lines.getCount());
		// Worked: 4 × 1.10 + 3 × 2.2 + 2 × 2.20 = 4.40 + 6.60 + 4.40 = 15.40 over 4 + 3 + 2 = 9
		// items. endsWith skips the label in front of each number.
		assertTrue(text(cart, R.id.tv_total_num).endsWith("9"));
		assertTrue(text(cart, R.id.tv_total_money).endsWith("15.40"));
		tapWhere(lines, (StockOutProBean b) -> b.pid == 3);
		// Tapping a cart line opens StockOutDialog on the cart. Raising pid 3 from 4 to 5 adds 1
		// item and 1.10, giving 10 and 16.50.
		fillReturn(cart, "5", "1.10");
		assertTrue(text(cart, R.id.tv_total_num).endsWith("10"));
		assertTrue(text(cart, R.id.tv_total_money).endsWith("16.50"));

		// leaving keeps the cart as the store's draft; the draft is what gets submitted
		cart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// This answers the question the back key raised. Reopening the cart for the same store
		// then shows the three lines again.
		confirm(cart);
		returns.findViewById(R.id.btn_stock).performClick();
		pick(returns, 0);
		cart = open(returns, StockOutAct.class);
		assertEquals(3, ((ListView) cart.findViewById(R.id.lv_product)).getCount());

		cart.findViewById(R.id.btn_submit).performClick();
		// A successful submit finishes the cart; waiting for that keeps the server reads below
		// after the request.
		Backend.waitUntil(cart::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The stored order carries status 0, store 1, supplier 1, and the cart's totals of 10 and
		// 16.50.
		JsonObject order = server.find("returnOrders", "srl_id", 5);
		assertEquals(0, order.get("status").getAsInt());
		assertEquals(1, order.get("sid").getAsInt());
		assertEquals(1, order.get("sup_id").getAsInt());
		assertEquals(10, order.get("total").getAsInt());
		assertEquals("16.50", order.get("amount").getAsString());
		// btn_unpickup reloads the list for that status; the new order then sits at row 0 next to
		// one other order.
		returns.findViewById(R.id.btn_unpickup).performClick();
		Backend.waitUntil(() -> orders.getCount() == 2 && ((StockOutBean) orders.getItemAtPosition(0)).srl_id == 5);

		// the submitted draft is gone: the next return starts empty
		returns.findViewById(R.id.btn_stock).performClick();
		pick(returns, 0);
		// Submitting cleared the draft, so the cart opens with no lines.
		assertEquals(0, ((ListView) open(returns, StockOutAct.class).findViewById(R.id.lv_product)).getCount());
	}

	@Test
	public void anOpenOrderIsEditedPrintedPickedUpAndSettled() throws Exception {
		// The two orders load on their own after setUp.
		Backend.waitUntil(() -> orders.getCount() == 2);
		tapWhere(orders, (StockOutBean b) -> b.srl_id == 1);
		StockOutAct order = open(returns, StockOutAct.class);
		// Details load asynchronously; the order number shown confirms that order 1 is on screen.
		Backend.waitUntil(() -> "退货单号：TH202612010001".equals(text(order, R.id.tv_srl)));
		order.findViewById(R.id.btn_edit).performClick();
		tap(order.findViewById(R.id.lv_product), 0);
		// After btn_edit, the first line becomes 8 at 2.20, so the saved amount is 8 × 2.20 =
		// 17.60.
		fillReturn(order, "8", "2.20");
		order.findViewById(R.id.btn_save).performClick();
		Backend.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("17.60", server.find("returnOrders", "srl_id", 1).get("amount").getAsString());

		// The printer is pointed at the local host, where the NetworkPrinter opened next collects
		// what is printed; try-with-resources closes it before the second print path.
		PrinterManager.getInstance().setPrinterName("127.0.0.1");
		try (NetworkPrinter printer = new NetworkPrinter()) {
			order.findViewById(R.id.ib_title_right).performClick();
			pick(order, 0);
			Backend.waitUntil(() -> printer.text().contains("可口可乐330ml"));
			assertTrue(printer.text().contains("退货单"));
		}
		order.findViewById(R.id.ib_title_right).performClick();
		// The second menu choice sends a job to the cashier instead, which the server records in
		// printJobs with kind stockOut.
		pick(order, 1);
		Backend.waitUntil(() -> "已向收银端发送打印请求".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("stockOut", server.table("printJobs").get(0).getAsJsonObject().get("kind").getAsString());

		// 取货: the store's stock falls by the returned quantity and the order awaits settling
		order.findViewById(R.id.btn_pickup).performClick();
		confirm(order);
		Backend.waitUntil(() -> order.findViewById(R.id.btn_account).getVisibility() == View.VISIBLE);
		// Product 1's stock under store key "1" drops from 120 by the 8 set in the edit above, so
		// this check depends on that earlier step.
		assertEquals(120 - 8, server.find("products", "id", 1).getAsJsonObject("stock").get("1").getAsInt());
		// account_type is 1 after pickup and 2 after settling, when the button reads 已结 and is
		// disabled.
		assertEquals(1, server.find("returnOrders", "srl_id", 1).get("account_type").getAsInt());
		order.findViewById(R.id.btn_account).performClick();
		confirm(order);
		Backend.waitUntil(() -> "已结".equals(text(order, R.id.btn_account)));
		assertFalse(order.findViewById(R.id.btn_account).isEnabled());
		assertEquals(2, server.find("returnOrders", "srl_id", 1).get("account_type").getAsInt());
	}
}
