/*
 * Builds new wholesale orders in WSPosAct, opened from the list's add button, and submits them to
 * the StubServer. Products come in by typed code, scan result or category search. Each one opens
 * WsProductMoreDialog, where price, quantity and free quantity are set. The commit button shows
 * the running count and sum, and submitting goes through ConfirmStockDialog.
 */
package com.melvevo.employee.function.ws;

import static com.melvevo.employee.function.ws.WsScreens.dialog;
import static com.melvevo.employee.function.ws.WsScreens.next;
import static com.melvevo.employee.function.ws.WsScreens.tapRow;
import static com.melvevo.employee.function.ws.WsScreens.text;
import static com.melvevo.employee.function.ws.WsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.dialog.PosClearOptDialog;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.pos.PosProductCategoryAct;
import com.melvevo.employee.function.pos.PosProductSearchAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WSPosActTest {
	private StubServer server;
	private ActivityController<WSOrderListAct> list;
	private WSPosAct pos;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		list = WsScreens.orderList();
		list.get().findViewById(R.id.iv_add).performClick();
		pos = Robolectric.buildActivity(WSPosAct.class, next(list.get(), WSPosAct.class)).setup().get();
	}

	@Test
	public void newOrderWithCustomerAndProductsIsSubmittedAndListedUnsettled() {
		pos.findViewById(R.id.iv_select_vip).performClick();
		WsScreens.pickCustomer(pos, "城东");
		// by code: the customer's level 2 sets the price (2.90), which the user changes
		addByCode("6901234567892");
		// The dialog shows 2.9 for this customer; the line is changed to 2.8 with 10 paid and 2
		// free.
		confirmLine("2.9", "2.8", "10", "2");
		// by scan
		pos.findViewById(R.id.ib_code_scan).performClick();
		// The scan is simulated by returning a ProductScanAct result carrying the code.
		shadowOf(pos).receiveResult(next(pos, ProductScanAct.class), Activity.RESULT_OK, new Intent().putExtra("code", "6903456789014"));
		confirmLine("1.7", "1.7", "1", "0");
		// by category: 饮料 › 碳酸饮料 › 雪碧
		pos.findViewById(R.id.ib_code_cat).performClick();
		Intent catIntent = next(pos, PosProductCategoryAct.class);
		PosProductCategoryAct cat = Robolectric.buildActivity(PosProductCategoryAct.class, catIntent).setup().get();
		tapRow((ListView) cat.findViewById(R.id.ag_lv_second), 0);
		Intent searchIntent = next(cat, PosProductSearchAct.class);
		PosProductSearchAct search = Robolectric.buildActivity(PosProductSearchAct.class, searchIntent).setup().get();
		tapRow((ListView) search.findViewById(R.id.lv_product), 1);
		// Results are handed back in order, search to category and category to the order screen,
		// since Robolectric does not deliver them by itself.
		shadowOf(cat).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(pos).receiveResult(catIntent, shadowOf(cat).getResultCode(), shadowOf(cat).getResultIntent());
		confirmLine("2.9", "2.9", "1", "0");
		// 12 paid (10 + 1 + 1) plus 2 free makes 14; 10 × 2.8 + 1.7 + 2.9 = 32.6.
		assertEquals("开  单(共14(12 + 2)件, ￥32.6)", text(pos.getWindow().getDecorView(), R.id.btn_commit));

		submit();
		Backend.waitUntil(pos::isFinishing);
		// Id 5 follows the four seeded orders; the sum is stored as 3260 cents with three lines
		// and settle_status 1.
		JsonObject saved = server.find("wsOrders", "id", 5);
		assertEquals(1, saved.get("vip_id").getAsInt());
		assertEquals(3260, saved.get("real_money").getAsInt());
		assertEquals(3, saved.getAsJsonArray("detail").size());
		assertEquals(1, saved.get("settle_status").getAsInt());
		list.pause().resume();
		ListView rows = (ListView) list.get().findViewById(R.id.lv_list);
		Backend.waitUntil(() -> rows.getCount() == 4);
		// The new order is first in the reloaded list.
		assertEquals(saved.get("srl").getAsString(), ((NObj_WSOrder) rows.getItemAtPosition(0)).srl);
	}

	@Test
	public void anOrderNeedsLinesAndACustomer() {
		// With no lines, commit only shows a toast.
		pos.findViewById(R.id.btn_commit).performClick();
		assertEquals("请至少添加一个商品然后继续", ShadowToast.getTextOfLatestToast());
		addByCode("6901234567892");
		confirmLine("3", "3", "2", "0");
		pos.findViewById(R.id.iv_select_vip).performClick();
		WsScreens.pickCustomer(pos, "城东");
		pos.findViewById(R.id.iv_clear).performClick();
		// Clearing just the customer keeps the line, so the next refusal is for the missing
		// customer.
		dialog(pos, PosClearOptDialog.class).findViewById(R.id.btn_clear_vip).performClick();
		submit();
		assertEquals("请选择收货门店！", ShadowToast.getTextOfLatestToast());
		assertFalse(pos.isFinishing());
		// Neither refusal stored an order.
		assertEquals(4, server.table("wsOrders").size());
	}

	@Test
	public void customerLevelSetsThePriceAndAProductAddedAgainStartsOver() {
		pos.findViewById(R.id.iv_select_vip).performClick();
		// Here the customer is found by phone, and their level gives a shown price of 2.8.
		WsScreens.pickCustomer(pos, "13800000012");
		addByCode("6901234567892");
		confirmLine("2.8", "2.8", "5", "1");
		addByCode("6901234567892");
		View d = dialog(pos, WsProductMoreDialog.class);
		// Adding the same product again opens the dialog at quantity 1 and free 0, not the earlier
		// 5 and 1. Confirming replaces the line: one row, 1 item for 2.8.
		assertEquals("1", text(d, R.id.et_qty));
		assertEquals("0", text(d, R.id.et_qty_free));
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, ((ListView) pos.findViewById(R.id.lv_product)).getCount());
		assertEquals("开  单(共1(1 + 0)件, ￥2.8)", text(pos.getWindow().getDecorView(), R.id.btn_commit));
	}

	private void addByCode(String code) {
		type(pos.getWindow().getDecorView(), R.id.et_code, code);
		pos.findViewById(R.id.tv_search).performClick();
	}

	private void confirmLine(String shownPrice, String price, String qty, String free) {
		View d = dialog(pos, WsProductMoreDialog.class);
		assertEquals(shownPrice, text(d, R.id.et_ws_price));
		type(d, R.id.et_ws_price, price);
		type(d, R.id.et_qty, qty);
		type(d, R.id.et_qty_free, free);
		d.findViewById(R.id.btn_ok).performClick();
		// Waits for the dialog to close so the next step sees the updated order screen.
		Backend.waitUntil(() -> pos.getSupportFragmentManager().findFragmentByTag("WsProductMoreDialog") == null);
	}

	private void submit() {
		pos.findViewById(R.id.btn_commit).performClick();
		// The stock confirmation needs its checkbox ticked before OK submits.
		View d = dialog(pos, ConfirmStockDialog.class);
		((CheckBox) d.findViewById(R.id.cb_make_sure_money)).setChecked(true);
		d.findViewById(R.id.btn_ok).performClick();
	}
}
