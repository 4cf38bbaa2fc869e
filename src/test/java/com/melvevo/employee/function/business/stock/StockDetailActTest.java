/*
 * Covers the stock order detail screen, reached by tapping an order in the stock list. It edits a
 * line and the tax rate, and checks the order with the scan gun. It then receives the order into
 * stock, and the tests check the new stock levels and buying prices on the server. It also covers
 * printing to a local network printer or through the cashier side, and settling a received order.
 * openOrder waits for both the order list and the detail's line list to load.
 */
package com.melvevo.employee.function.business.stock;

import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.back;
import static com.melvevo.employee.function.business.stock.StockSteps.fillStock;
import static com.melvevo.employee.function.business.stock.StockSteps.open;
import static com.melvevo.employee.function.business.stock.StockSteps.tapWhere;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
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
public class StockDetailActTest {
	private StubServer server;
	private StockListAct stockList;
	/**
	 * The stock list's order list is shared by openOrder and the tab checks.
	 */
	private ListView orders;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		orders = stockList.findViewById(R.id.lv_stock);
	}

	/**
	 * Picks the order by id, not by position, and returns only once the detail screen has shown
	 * its lines.
	 */
	private StockDetailAct openOrder(int id) {
		Backend.waitUntil(() -> orders.getCount() > 0);
		StockSteps.<NObj_ProductStockSrl>tapWhere(orders, o -> o.id == id);
		StockDetailAct detail = open(stockList, StockDetailAct.class);
		Backend.waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_product)).getCount() > 0);
		return detail;
	}

	@Test
	public void anOrderIsEditedCheckedWithTheScanGunAndReceivedIntoStock() {
		StockDetailAct detail = openOrder(1);
		assertEquals("进货单号：JH202612010001", text(detail, R.id.tv_srl));
		ListView lines = detail.findViewById(R.id.lv_product);
		// Edit mode lets a line be changed in the stock dialog. Here product 1 gets 30 units at
		// 2.50.
		detail.findViewById(R.id.btn_edit).performClick();
		StockSteps.<NObj_ProductStockDetail>tapWhere(lines, d -> d.product_id == 1);
		fillStock(detail, "30", "2.50");
		// a rate over 100 loses its last digit, and the rate saved is the one shown
		((EditText) detail.findViewById(R.id.asd_tax_value)).setText("101");
		// The field drops the last digit of "101", leaving "10". That rate is the one stored on
		// save.
		assertEquals("10", text(detail, R.id.asd_tax_value));
		detail.findViewById(R.id.btn_save).performClick();
		Backend.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("227.80", server.find("stockSrls", "id", 1).get("total_real_pay").getAsString());
		assertEquals("10", server.find("stockSrls", "id", 1).get("tax_rate").getAsString());

		// 核对进货单: two of the three lines are scanned, the third is set to 0 when receiving
		detail.findViewById(R.id.tv_check_stock_list).performClick();
		ScanGunStockAct check = open(detail, ScanGunStockAct.class);
		assertEquals("核对进货单", text(check, R.id.tv_title));
		// A two-digit code is refused with a toast before any lookup.
		StockSteps.scanGun(check, "00");
		assertEquals("请至少输入3位以上条码", ShadowToast.getTextOfLatestToast());
		// Each scanned line is confirmed with btn_next. The third line is never scanned.
		for (String scanned : new String[]{"6901234567892", "16906789012347"}) {
			StockSteps.scanGun(check, scanned);
			check.findViewById(R.id.btn_next).performClick();
		}
		check.findViewById(R.id.tv_title_right).performClick();
		back(detail, check);
		// The unscanned line triggers a warning first. Pressing OK sets it to 0 and leads to the
		// receive question.
		assertTrue(text(dialog(detail, "ConfirmDialog"), R.id.tv_msg).contains("您有1个商品未核单"));
		dialog(detail, "ConfirmDialog").findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(() -> "核单完成，确定要收货吗？".equals(text(dialog(detail, "ConfirmDialog"), R.id.tv_msg)));
		confirm(detail);
		Backend.waitUntil(detail::isFinishing);
		assertEquals("收货成功", ShadowToast.getTextOfLatestToast());

		// stock rises by (quantity + gift) × units per package; single units also take the new buying price
		JsonObject order = server.find("stockSrls", "id", 1);
		// A received order has status 1 and account_type 1.
		assertEquals(1, order.get("status").getAsInt());
		assertEquals(1, order.get("account_type").getAsInt());
		assertEquals(150, server.find("products", "id", 1).getAsJsonObject("stock").get("1").getAsInt());
		assertEquals("2.50", server.find("products", "id", 1).get("buying_price").getAsString());
		assertEquals(200, server.find("products", "id", 3).getAsJsonObject("stock").get("1").getAsInt());
		assertEquals(90 + 3 * 24, server.find("products", "id", 6).getAsJsonObject("stock").get("1").getAsInt());
		assertEquals(2.2, server.find("products", "id", 6).get("buying_price").getAsDouble(), 0);
		// Re-picking store 1 and switching to tab index 1 shows two received orders, this one
		// included.
		stockList.findViewById(R.id.tv_title).performClick(); // the order is now under 已收货
		pick(stockList, 1);
		((ViewGroup) stockList.findViewById(R.id.stock_list_title)).getChildAt(1).performClick();
		Backend.waitUntil(() -> orders.getCount() == 2);
	}

	@Test
	public void anOrderPrintsDirectlyOrByTheCloudAndAReceivedOneIsLockedForSettling() throws Exception {
		// Points the printer manager at this machine, where NetworkPrinter's text() returns what
		// was printed.
		PrinterManager.getInstance().setPrinterName("127.0.0.1");
		StockDetailAct detail = openOrder(1);
		try (NetworkPrinter printer = new NetworkPrinter()) {
			detail.findViewById(R.id.ib_title_right).performClick();
			// Option 0 prints straight to the network printer. Option 1 sends the job to the
			// cashier side instead.
			pick(detail, 0);
			Backend.waitUntil(() -> printer.text().contains("雪碧330ml(24罐)"));
			assertTrue(printer.text().contains("单号：JH202612010001"));
		}
		detail.findViewById(R.id.ib_title_right).performClick();
		pick(detail, 1);
		Backend.waitUntil(() -> "已向收银端发送打印请求".equals(ShadowToast.getTextOfLatestToast()));
		// The cashier-side request is stored as a printJobs row holding the order id and the store
		// id.
		JsonObject job = server.table("printJobs").get(0).getAsJsonObject();
		assertEquals(1, job.get("stockId").getAsInt());
		assertEquals(1, job.get("sid").getAsInt());

		((ViewGroup) stockList.findViewById(R.id.stock_list_title)).getChildAt(1).performClick();
		// Tab index 1 holds order 3, already received, whose btn_account starts settling.
		Backend.waitUntil(() -> orders.getCount() == 1);
		StockDetailAct received = openOrder(3);
		received.findViewById(R.id.btn_account).performClick();
		// Settling sets account_type 3. After that, the reopened order shows 结算中 with the button
		// disabled.
		Backend.waitUntil(() -> server.find("stockSrls", "id", 3).get("account_type").getAsInt() == 3);
		StockDetailAct again = openOrder(3);
		assertEquals("结算中", text(again, R.id.btn_account));
		assertFalse(again.findViewById(R.id.btn_account).isEnabled());
	}
}
