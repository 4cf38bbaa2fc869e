/*
 * Drives the online-order screens in Robolectric against a new stub server: setUp logs in, opens
 * MyAct, taps its online-order entry and builds the list from the intent that tap started. Each
 * test switches tabs, opens an order's detail screen from a row, acts on it, and checks both the
 * ids the list shows and the records the server holds. The list, its rows and the last opened
 * intent are shared fields, and back() relies on the intent that open() stored. Every ids() call
 * first waits for the exact row count, so it also waits out each reload.
 */
package com.melvevo.employee.function.business.orderOnline;

import com.melvevo.employee.function.business.stock.StockSteps;
import static com.melvevo.employee.function.ws.WsScreens.dialog;
import static com.melvevo.employee.function.ws.WsScreens.next;
import static com.melvevo.employee.function.ws.WsScreens.tapRow;
import static com.melvevo.employee.function.ws.WsScreens.text;
import static com.melvevo.employee.function.ws.WsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_OnlineOrderSrl;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.function.my.MyAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderOnlineListActTest {
	/**
	 * The server's onlineOrders table is read to check saved fields and, in the paging test,
	 * seeded with extra rows.
	 */
	private StubServer server;
	private OrderOnlineListAct list;
	private ListView rows;
	/**
	 * Written by open() and read by back(), so back() only makes sense after an open().
	 */
	private Intent opened;

	@Before
	public void setUp() throws Exception {
		// Each test gets a server and login of its own, so deliveries or cancellations in one test
		// cannot change the rows another test expects.
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(R.id.tv_order_online).performClick();
		// next() returns the intent MyAct started on the click, so the list is built with whatever
		// extras the app passes it.
		list = Robolectric.buildActivity(OrderOnlineListAct.class, next(my, OrderOnlineListAct.class)).setup().get();
		rows = (ListView) list.findViewById(R.id.lv_list);
	}

	@Test
	public void tabsListTheStoresOrdersWhichMoveTabWhenDeliveredFinishedOrCancelled() {
		assertEquals("全部门店", text(list.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("2 1", ids(2)); // 未处理 opens filled; store 3's order is another merchant's
		// Row 1 of "2 1" is order 1.
		OrderOnlineDetailAct detail = open(1);
		assertEquals("单号：OL20261201001", text(detail.getWindow().getDecorView(), R.id.aood_order_num));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_list)).getCount());
		detail.findViewById(R.id.aood_deliver_btn).performClick();
		// The detail screen finishes only after the delivery call returns, so the toast is read
		// after it appears.
		Backend.waitUntil(detail::isFinishing);
		assertEquals("发货成功！", ShadowToast.getTextOfLatestToast());
		// Nothing hands a result between separately built activities, so back() passes it on, and
		// the list reloads.
		back(detail);
		assertEquals("2", ids(1)); // the list reloads on coming back

		// Tab index 1 now includes order 1, so a delivered order moves to that tab.
		tab(1);
		assertEquals("4 3 1", ids(3));
		// Row 2 of "4 3 1" is order 1.
		detail = open(2);
		assertEquals(View.GONE, detail.findViewById(R.id.aood_deliver_btn).getVisibility());
		detail.findViewById(R.id.aood_finish_btn).performClick();
		tapRow((ListView) dialog(detail, ListDialog.class).findViewById(R.id.lv_list), 1); // 银行卡支付
		dialog(detail, ConfirmDialog.class).findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(detail::isFinishing);
		// Row 1 of the payment dialog is saved as payType 1.
		assertEquals(1, server.find("onlineOrders", "id", 1).get("payType").getAsInt());

		tab(2);
		// Finishing moved order 1 to tab index 2, next to the already finished order 5.
		assertEquals("1 5", ids(2));
		tab(1);
		// Order 1 has left tab 1, which now reads "4 3", so row 1 is order 3.
		detail = open(1);
		detail.findViewById(R.id.aood_cancel_btn).performClick();
		dialog(detail, ConfirmDialog.class).findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(detail::isFinishing);
		back(detail);
		assertEquals("4", ids(1));
		// A cancelled order is saved with order_status -2 and leaves the list.
		assertEquals(-2, server.find("onlineOrders", "id", 3).get("order_status").getAsInt());
	}

	@Test
	public void anOrderPaidOnlineIsOnlyDeliveredHere() {
		// Row 0 of the first tab is order 2, one that was paid online.
		OrderOnlineDetailAct detail = open(0);
		detail.findViewById(R.id.aood_cancel_btn).performClick();
		// The cancel is refused with a toast, and the screen stays open, so the deliver button can
		// still be pressed.
		assertEquals("该订单无法取消，请到收银端去处理", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.aood_deliver_btn).performClick();
		Backend.waitUntil(detail::isFinishing);
		tab(1);
		// Once delivered, order 2 joins tab 1 as its third row, and row 2 opens it.
		assertEquals("4 3 2", ids(3));
		detail = open(2);
		detail.findViewById(R.id.aood_finish_btn).performClick();
		assertEquals("该订单无法完成，请到收银端去处理", ShadowToast.getTextOfLatestToast());
		// The refused finish leaves order_status at 2.
		assertEquals(2, server.find("onlineOrders", "id", 2).get("order_status").getAsInt());
	}

	@Test
	public void finishedOrdersComeTwentyAPageAndByDateRange() {
		// Copies order 5, which is already finished, 25 times with ids 101 to 125 and one
		// order_time per day, days 1 to 25. The tab then holds 26 orders.
		for (int day = 1; day <= 25; day++) {
			JsonObject order = server.find("onlineOrders", "id", 5).deepCopy();
			order.addProperty("id", 100 + day);
			order.addProperty("order_time", String.format("2026-10-%02d 10:00:00", day));
			server.table("onlineOrders").add(order);
		}
		tab(2);
		// Only the first page of 20 loads.
		ids(20);
		// Puts the list at its last loaded row before the pull.
		rows.setSelection(19);
		Backend.waitUntil(() -> true);
		// Pulling the refresh view up by 400 loads the rest: 20 + 6 = 26.
		StockSteps.pull(list.findViewById(R.id.view_refresh), rows, -400);
		ids(26);
		list.findViewById(R.id.ib_title_right).performClick();
		// The date picker is built from the intent the list started, and its result is handed back
		// by hand through receiveResult.
		Intent pick = next(list, DateSelectorActivity.class);
		DateSelectorActivity dates = Robolectric.buildActivity(DateSelectorActivity.class, pick).setup().get();
		type(dates.getWindow().getDecorView(), R.id.tv_start_date, "2026-10-03");
		type(dates.getWindow().getDecorView(), R.id.tv_end_date, "2026-10-05");
		dates.findViewById(R.id.btn_confirm).performClick();
		shadowOf(list).receiveResult(pick, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
		// Only days 3 to 5 fall in the range, so ids 103 to 105 remain, newest first.
		assertEquals("105 104 103", ids(3));
	}

	/**
	 * The tabs are the children of order_online_title, in order.
	 */
	private void tab(int index) {
		((ViewGroup) list.findViewById(R.id.order_online_title)).getChildAt(index).performClick();
	}

	private OrderOnlineDetailAct open(int position) {
		tapRow(rows, position);
		opened = next(list, OrderOnlineDetailAct.class);
		return Robolectric.buildActivity(OrderOnlineDetailAct.class, opened).setup().get();
	}

	/** Hands the detail screen's result back to the list. */
	private void back(OrderOnlineDetailAct detail) {
		shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/**
	 * Waits until exactly count rows are loaded, then joins the ids of those rows with spaces,
	 * e.g. "4 3 1".
	 */
	private String ids(int count) {
		Backend.waitUntil(() -> rows.getCount() == count);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < count; i++) {
			all.append(i == 0 ? "" : " ").append(((NObj_OnlineOrderSrl) rows.getItemAtPosition(i)).id);
		}
		return all.toString();
	}
}
