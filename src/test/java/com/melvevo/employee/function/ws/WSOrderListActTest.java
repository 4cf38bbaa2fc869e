/*
 * Exercises the wholesale order list and detail screens against the StubServer's four seeded
 * orders. The tests cover the unsettled and settled tabs, opening an order, editing it through
 * WSPosAct and then paying it, deleting it, and which buttons each settlement state shows. The
 * list's controller is kept so tests can pause and resume it to force a reload. Rows are read from
 * its ListView only after loading finishes.
 */
package com.melvevo.employee.function.ws;

import static com.melvevo.employee.function.ws.WsScreens.dialog;
import static com.melvevo.employee.function.ws.WsScreens.next;
import static com.melvevo.employee.function.ws.WsScreens.tapRow;
import static com.melvevo.employee.function.ws.WsScreens.text;
import static com.melvevo.employee.function.ws.WsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.ws.NObj_WSOrder;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.comm.params.WsOrderSettleParam;
import com.melvevo.employee.function.pay.CommPayAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WSOrderListActTest {
	private StubServer server;
	/**
	 * Kept as a controller rather than the activity so that pause().resume() can make the list
	 * load again.
	 */
	private ActivityController<WSOrderListAct> list;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		list = WsScreens.orderList();
		rows = (ListView) list.get().findViewById(R.id.lv_list);
	}

	@Test
	public void tabsListUnsettledAndSettledOrders() {
		// Three unsettled orders load first, newest first; the second child of the title bar then
		// switches to the settled tab.
		assertEquals("WS20261204090000004 WS20261203090000003 WS20261201090000001", srls(3));
		((ViewGroup) list.get().findViewById(R.id.list_title)).getChildAt(1).performClick();
		assertEquals("WS20261202090000002", srls(1));
		assertEquals("已付：27.00", text(rows.getAdapter().getView(0, null, rows), R.id.tv_real_pay));
	}

	@Test
	public void anOrderOpensWithItsLinesAndIsResubmittedWithItsIdWhenModified() {
		// Row 2 of the unsettled tab is the order stored with id 1.
		WSOrderDetailAct detail = open(2);
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_list)).getCount());
		View line = ((ListView) detail.findViewById(R.id.lv_list)).getAdapter().getView(0, null, null);
		assertEquals("商品：可口可乐330ml", text(line, R.id.tv_goods_name));
		assertEquals("合计：29.00", text(line, R.id.tv_total_price));

		detail.findViewById(R.id.btn_modify).performClick();
		// The intent goes through a Parcel so WSPosAct gets its own copy of the order; the id must
		// survive that copy for the save to update rather than add.
		Intent posIntent = next(detail, WSPosAct.class);
		WSPosAct pos = Robolectric.buildActivity(WSPosAct.class, parceled(posIntent)).setup().get();
		tapRow((ListView) pos.findViewById(R.id.lv_product), 0);
		View d = dialog(pos, WsProductMoreDialog.class);
		// 12 at 2.90 each is 34.80.
		type(d, R.id.et_qty, "12");
		d.findViewById(R.id.btn_ok).performClick();
		pos.findViewById(R.id.btn_commit).performClick();
		View confirm = dialog(pos, ConfirmStockDialog.class);
		((CheckBox) confirm.findViewById(R.id.cb_make_sure_money)).setChecked(true);
		confirm.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(pos::isFinishing);

		// There are still four orders: the edit updated id 1 in place, kept its srl, and stored
		// 3480 cents and quantity 12.
		assertEquals(4, server.table("wsOrders").size());
		JsonObject saved = server.find("wsOrders", "id", 1);
		assertEquals(3480, saved.get("real_money").getAsInt());
		assertEquals(12, saved.get("wholesale_num").getAsInt());
		assertEquals("WS20261201090000001", saved.get("srl").getAsString());

		// Feeding the edit result back makes the detail screen pay the new 3480.
		shadowOf(detail).receiveResult(posIntent, Activity.RESULT_OK, shadowOf(pos).getResultIntent());
		detail.findViewById(R.id.btn_pay).performClick();
		WsOrderSettleParam pay = (WsOrderSettleParam) next(detail, CommPayAct.class).getSerializableExtra(WsOrderSettleParam.class.getName());
		assertEquals(3480, pay.accountAmount.intValueExact());
	}

	@Test
	public void anUnpaidOrderCanBeDeleted() {
		WSOrderDetailAct detail = open(2);
		detail.findViewById(R.id.btn_del).performClick();
		dialog(detail, ConfirmDialog.class).findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(detail::isFinishing);
		assertEquals("批发单删除成功！", ShadowToast.getTextOfLatestToast());
		assertNull(server.find("wsOrders", "id", 1));
		// Pausing and resuming makes the list load again without the deleted order.
		list.pause().resume();
		assertEquals("WS20261204090000004 WS20261203090000003", srls(2));
	}

	@Test
	public void aPartlyPaidOrderCanOnlyBePaidAndASettledOneNotAtAll() {
		// Row 1 of the unsettled tab is partly paid, so only pay is offered.
		WSOrderDetailAct partly = open(1);
		assertEquals(View.VISIBLE, partly.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.GONE, partly.findViewById(R.id.btn_modify).getVisibility());
		assertEquals(View.GONE, partly.findViewById(R.id.btn_del).getVisibility());
		((ViewGroup) list.get().findViewById(R.id.list_title)).getChildAt(1).performClick();
		// Waits for the settled tab's single row before opening it.
		srls(1);
		WSOrderDetailAct settled = open(0);
		assertTrue(settled.findViewById(R.id.btn_pay).getVisibility() == View.GONE
				&& settled.findViewById(R.id.btn_modify).getVisibility() == View.GONE);
	}

	private String srls(int count) {
		// The list loads asynchronously; reading too early could see the previous tab's rows.
		Backend.waitUntil(() -> rows.getCount() == count);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < count; i++) {
			all.append(i == 0 ? "" : " ").append(((NObj_WSOrder) rows.getItemAtPosition(i)).srl);
		}
		return all.toString();
	}

	/** The Intent as a device hands it to the started screen: extras copied through a Parcel, not shared objects. */
	private static Intent parceled(Intent sent) {
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		// Rewinds the Parcel so reading starts at the first written byte; recycle releases it once
		// the copy exists.
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return got;
	}

	private WSOrderDetailAct open(int position) {
		tapRow(rows, position);
		// Builds the detail screen from the intent the list started for the tapped row.
		return Robolectric.buildActivity(WSOrderDetailAct.class, next(list.get(), WSOrderDetailAct.class)).setup().get();
	}
}
