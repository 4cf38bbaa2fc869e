/*
 * Exercises batch settlement of one wholesale customer's unsettled orders. After a customer is
 * picked, the screen lists their orders all selected and shows the selected total on the pay
 * button. That amount goes to CommPayAct, and the tests check which server orders are then marked
 * settled. setUp opens the settlement screen from the list's title bar.
 */
package com.melvevo.employee.function.ws;

import static com.melvevo.employee.function.ws.WsScreens.next;
import static com.melvevo.employee.function.ws.WsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.pay.CommPayAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WSOrderSettlementActTest {
	private StubServer server;
	private WSOrderSettlementAct settle;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		WSOrderListAct list = WsScreens.orderList().get();
		list.findViewById(R.id.tv_title_right).performClick();
		settle = Robolectric.buildActivity(WSOrderSettlementAct.class, next(list, WSOrderSettlementAct.class)).setup().get();
		rows = (ListView) settle.findViewById(R.id.lv_list);
	}

	@Test
	public void aCustomersUnsettledOrdersArePaidTogether() {
		// This customer has two unsettled orders due 28.40 and 116.00, which together make 144.40.
		pick("城西");
		Backend.waitUntil(() -> rows.getCount() == 2);
		assertEquals("城西超市", text(settle.getWindow().getDecorView(), R.id.tv_search));
		assertEquals("结算：144.40", total());
		settle.findViewById(R.id.btn_pay).performClick();
		CommPayAct pay = Robolectric.buildActivity(CommPayAct.class, next(settle, CommPayAct.class)).setup().get();
		pay.findViewById(R.id.rb_bank_pay).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		Backend.waitUntil(pay::isFinishing);
		// After bank payment both orders reach settle_status 3, order 4 records 11600 cents paid,
		// and a settlement row stores payType 2.
		assertEquals(3, server.find("wsOrders", "id", 3).get("settle_status").getAsInt());
		assertEquals(11600, server.find("wsOrders", "id", 4).get("real_money_payed").getAsInt());
		assertEquals(3, server.find("wsOrders", "id", 4).get("settle_status").getAsInt());
		assertEquals(2, server.find("wsSettlements", "id", 1).get("payType").getAsInt());
	}

	@Test
	public void onlyAChosenCustomerWithSomethingDueCanPayAndOnlyForTheSelectedOrders() {
		settle.findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择要结算的客户", ShadowToast.getTextOfLatestToast());
		pick("城西");
		Backend.waitUntil(() -> rows.getCount() == 2);
		select(1); // WS…003 (28.40 due) left out
		// Rows start selected, so tapping one takes it out of the total.
		assertEquals("结算：116.00", total());
		select(0);
		assertEquals("结算：0.00", total());
		settle.findViewById(R.id.btn_pay).performClick();
		// With nothing selected the total is 0.00 and paying is refused.
		assertEquals("需要支付的金额小于0", ShadowToast.getTextOfLatestToast());
		select(1);
		assertEquals("结算：28.40", total());
		// Order 4 is saved as JSON so the later check can show it was left untouched.
		String unselected = server.find("wsOrders", "id", 4).toString();
		settle.findViewById(R.id.btn_pay).performClick();
		Intent toPay = next(settle, CommPayAct.class);
		CommPayAct pay = Robolectric.buildActivity(CommPayAct.class, toPay).setup().get();
		pay.findViewById(R.id.rb_bank_pay).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		Backend.waitUntil(pay::isFinishing);
		assertEquals(3, server.find("wsOrders", "id", 3).get("settle_status").getAsInt());
		assertEquals(unselected, server.find("wsOrders", "id", 4).toString());
		// Delivering CommPayAct's result finishes the settlement screen.
		shadowOf(settle).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(settle.isFinishing());
	}

	private void pick(String keyword) {
		settle.findViewById(R.id.tv_search).performClick();
		WsScreens.pickCustomer(settle, keyword);
	}

	private void select(int position) {
		// Builds a new row view from the adapter and taps its select button; the totals change, so
		// the toggle reaches the screen's data and not just this view.
		View row = rows.getAdapter().getView(position, null, rows);
		row.findViewById(R.id.ib_select).performClick();
	}

	private String total() {
		// The pay button's label carries the running total.
		return text(settle.getWindow().getDecorView(), R.id.btn_pay);
	}
}
