/*
 * Drives sales through PosPayAct against the StubServer. Each test scans products into the
 * cashier, opens the pay screen, applies deductions, picks a payment channel and commits. It then
 * waits for the upload and checks the stored sale, member, coupon and stock rows. The channels are
 * cash with change, stored-value card, bank card while the server is unreachable, Alipay QR
 * polling, and two terminal apps reached through ConnectorRegistry. Tests that change that
 * singleton registry undo the change in finally.
 */
package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloudpos.aidl.service.MidService;
import com.google.gson.JsonObject;
import com.melvevo.connector.AppServiceChecker;
import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.employee.Backend;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.order.NObj_SaleOrder;
import com.melvevo.employee.data.CacheQueueSaleOrderMgr;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.PosPaths;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PosPayActTest {
	private StubServer server;
	private MPosAct2Offline pos;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		pos = Cashier.open();
	}

	@Test
	public void discountCouponPointsRemarkAndCashWithChangeCommitPrintAndUpload() throws Exception {
		// Member 1 is attached before scanning so that points and the member's line prices apply.
		Cashier.member(pos, server, 1);
		Cashier.find(pos, "6904567890125", "6901234567892");
		PosPayAct pay = Cashier.pay(pos);
		// 128.2 is the total of the two scanned products.
		assertEquals("128.2", text(pay, R.id.et_total_amt));
		pay.findViewById(R.id.tv_discount).performClick();
		View discount = Cashier.dialog(pay, "PosPayAskDiscountDialog").getView();
		discount.findViewById(R.id.tv_dis_90).performClick();
		discount.findViewById(R.id.btn_ok).performClick();
		// 90 % of 128.20 is 115.38.
		assertEquals("115.38", text(pay, R.id.et_total_amt));
		pay.findViewById(R.id.tv_ticket).performClick();
		View ticket = Cashier.dialog(pay, "PosPayTicketDialog").getView();
		((EditText) ticket.findViewById(R.id.et_ticket_code)).setText("Q500");
		ticket.findViewById(R.id.btn_ok).performClick();
		// The coupon is checked with the server, hence the wait; it takes 5.00 off, and 115.38 −
		// 5.00 = 110.38.
		Backend.waitUntil(() -> text(pay, R.id.et_total_amt).equals("110.38"));
		pay.findViewById(R.id.tv_discount).performClick(); // the discount again, after the coupon: the coupon stays deducted
		discount = Cashier.dialog(pay, "PosPayAskDiscountDialog").getView();
		discount.findViewById(R.id.tv_dis_90).performClick();
		discount.findViewById(R.id.btn_ok).performClick();
		// A second 90 % on 110.38 would give 99.34, but the total stays 110.38, so the same
		// discount is not applied on top of the first.
		assertEquals("110.38", text(pay, R.id.et_total_amt));
		pay.findViewById(R.id.tv_score).performClick();
		// The points dialog appears only after an asynchronous step, so its tag is polled before
		// the dialog is fetched.
		Backend.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("PosPayScoreExchangeDialog") != null);
		View score = Cashier.dialog(pay, "PosPayScoreExchangeDialog").getView();
		((EditText) score.findViewById(R.id.et_score_use)).setText("200");
		score.findViewById(R.id.btn_ok).performClick();
		// Using 200 points takes 2.00 off: 110.38 − 2.00 = 108.38.
		assertEquals("108.38", text(pay, R.id.et_total_amt));
		pay.findViewById(R.id.tv_remark).performClick();
		View remark = Cashier.dialog(pay, "ConfirmTextDialog").getView();
		((EditText) remark.findViewById(R.id.et_sms)).setText("会员日");
		remark.findViewById(R.id.btn_ok).performClick();
		((EditText) pay.findViewById(R.id.et_payed)).setText("120");
		// Tendering 120 against 108.38 leaves 11.62 change.
		assertEquals("11.62", text(pay, R.id.tv_change));
		try (NetworkPrinter printer = new NetworkPrinter()) {
			PrinterManager.getInstance().setPrinterName("127.0.0.1");
			pay.findViewById(R.id.btn_commit).performClick();
			// Robolectric does not deliver the pay screen's result by itself, so it is handed back
			// to the cashier screen, which then shows the success toast.
			shadowOf(pos).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
			assertEquals("销售成功！", ShadowToast.getTextOfLatestToast());
			Backend.waitUntil(() -> printer.text().contains("优惠券支付：5.00"));
		}
		Cashier.uploaded();
		JsonObject sale = lastSale();
		// Amounts are in cents: RealPay 10838 is 108.38, payrelMoney 12820 the undiscounted
		// 128.20, 500 the coupon, and 200 the points as money and as points used. payDetail1 holds
		// the tendered 12000 and the change 1162.
		assertEquals("10838.0 12820.0 500.0 200.0 200.0 1 会员日 1 10838.0 12000.0,1162.0", Cashier.fields(sale, "RealPay", "payrelMoney",
				"TicketPayed", "ScoPayed", "ScoCost", "VipId", "Remark", "payType1", "payAmt1", "payDetail1"));
		// The first line is sold at 12500 cents against a SalePrice of 12900.
		assertEquals("12500 12900", Cashier.fields(line(sale, 0), "SaleRealPrice", "SalePrice"));
		// Server-side effects of the sale: the member's points balance, the coupon marked used,
		// and product 4's stock in store 1.
		assertEquals(428, server.find("members", "id", 1).get("vip_score").getAsInt());
		assertEquals(1, server.find("tickets", "TicketCode", "Q500").get("used").getAsInt());
		assertEquals(14, server.find("products", "id", 4).getAsJsonObject("stock").get("1").getAsInt());
	}

	@Test
	public void aStoredValueCardMustCoverTheTotal() {
		Cashier.member(pos, server, 2);
		Cashier.find(pos, "6901234567892", "6901234567892");
		PosPayAct pay = Cashier.pay(pos);
		pay.findViewById(R.id.rb_card).performClick();
		assertEquals("储值卡余额[5.0]不够", ShadowToast.getTextOfLatestToast());
		assertTrue(((RadioButton) pay.findViewById(R.id.rb_cash)).isChecked());
		pay.findViewById(R.id.tv_discount).performClick();
		View discount = Cashier.dialog(pay, "PosPayAskDiscountDialog").getView();
		discount.findViewById(R.id.tv_dis_88).performClick();
		discount.findViewById(R.id.btn_ok).performClick();
		assertEquals("5.63", text(pay, R.id.et_total_amt)); // 6.40 at 88 %, to the cent
		pay.findViewById(R.id.tv_discount).performClick();
		discount = Cashier.dialog(pay, "PosPayAskDiscountDialog").getView();
		discount.findViewById(R.id.tv_dis_50).performClick();
		// At 50 % the total is 3.20, which the card covers.
		discount.findViewById(R.id.btn_ok).performClick();
		pay.findViewById(R.id.rb_card).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		Cashier.uploaded();
		// 5.00 − 3.20 leaves 1.80 on the card.
		assertEquals(1.8, server.find("members", "id", 2).get("card_money").getAsDouble(), 0.001);
	}

	@Test
	public void aSaleMadeOfflineGoesUpOnceWhenTheServerIsBack() throws Exception {
		// The count is taken first so the final check can show exactly one new sale row.
		int sales = server.table("sales").size();
		Cashier.find(pos, "6902345678903");
		// Port 1 on the loopback address refuses connections, so the commit cannot reach the
		// server and the sale is queued in CacheQueueSaleOrderMgr.
		BaseUrl.host = "http://127.0.0.1:1/dj/";
		PosPayAct pay = Cashier.pay(pos);
		pay.findViewById(R.id.rb_bank).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		NObj_SaleOrder queued = CacheQueueSaleOrderMgr.instance().peek().Order;
		// payType1 2 is the bank channel chosen with rb_bank.
		assertEquals(2, queued.payType1);
		// Even after waiting, nothing reaches the server while the host is unreachable.
		Cashier.idleFor(3000);
		assertEquals(sales, server.table("sales").size());
		MyApp.logout();
		// The app is pointed back at the StubServer before logging in again.
		server.pointApp();
		Backend.login("food001", "2001", "123456");
		assertNull(CacheQueueSaleOrderMgr.instance().peek()); // shop001's sale is not food001's to send
		// Logging back in as the owning shop lets the queued sale go up, and idleFor gives the
		// upload time to run.
		Backend.login("shop001", "1001", "123456");
		Cashier.idleFor(10000);
		Cashier.uploaded();
		boolean[] again = new boolean[1];
		// Submitting the same queued order again still reports success, yet the table grows by
		// only one, so the server keeps a repeated order once.
		CartMgr.GetDefaultCart().submitSaleOrder(pos, queued, new CartMgr.OnSubmitSaleOrderListener() {
			public void onSuccess(int code, String msg) {
				again[0] = true;
			}

			public void onFailed(int code, String msg) {
			}
		});
		Backend.waitUntil(() -> again[0]);
		assertEquals(sales + 1, server.table("sales").size());
		// Product 2's store-1 stock reflects a single sale.
		assertEquals(29, server.find("products", "id", 2).getAsJsonObject("stock").get("1").getAsInt());
	}

	@Test
	public void anAlipayQrPaymentCommitsOnceThePayOrderIsPaid() throws Exception {
		Cashier.find(pos, "6901234567892");
		PosPayAct pay = Cashier.pay(pos);
		pay.findViewById(R.id.iv_alipay).performClick();
		// The QR screen starts only after an asynchronous pay-order request, so the test waits for
		// its intent.
		Backend.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent toQr = shadowOf(pay).getNextStartedActivity();
		PosOnlinePayShowQrcodeAct qr = Robolectric.buildActivity(PosOnlinePayShowQrcodeAct.class, toQr).setup().get();
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
		JsonObject order = server.table("payOrders").get(0).getAsJsonObject();
		// Before payment the single pay order has pay_status 1.
		assertEquals(1, order.get("pay_status").getAsInt());
		qr.findViewById(R.id.ib_title_left).performClick(); // leaving asks first; staying keeps polling
		Cashier.dialog(qr, "ConfirmDialog").getView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(qr.isFinishing());
		// markPaid changes the one open pay order, and the QR screen's polling sees it within the
		// idle time and finishes.
		assertEquals(1, PosPaths.markPaid(server));
		Cashier.idleFor(9000);
		Backend.waitUntil(qr::isFinishing);
		// Handing the QR screen's result back lets the pay screen commit the sale and finish.
		shadowOf(pay).receiveResult(toQr, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
		assertTrue(pay.isFinishing());
		Cashier.uploaded();
		JsonObject sale = lastSale();
		// payType1 21 marks this QR channel, and payDetail1 carries the pay order's trade_no.
		assertEquals(21, sale.get("payType1").getAsInt());
		assertEquals(order.get("trade_no").getAsString(), sale.get("payDetail1").getAsString());
	}

	@Test
	public void aBankCardOnTheLakalaTerminalCommitsWithTheTerminalsAnswer() {
		Application app = RuntimeEnvironment.getApplication();
		// The terminal service is registered under its component and action and bound to a
		// MidService stub whose printer is null. connectAll then binds it, and idling the main
		// looper runs the connection callback before the sale starts.
		ComponentName mid = new ComponentName("com.lkl.cloudpos.mid", "com.lkl.cloudpos.mid.MidService");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(mid);
		shadowOf(app.getPackageManager()).addIntentFilterForService(mid, new IntentFilter("lkl_cloudpos_mid_service"));
		shadowOf(app).setComponentNameAndServiceForBindService(mid, new MidService.Stub() {
			public IBinder getPrinter() {
				return null;
			}
		});
		ConnectorRegistry.getInstance().connectAll(app);
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Cashier.find(pos, "6901234567892");
			PosPayAct pay = Cashier.pay(pos);
			pay.findViewById(R.id.rb_bank).performClick();
			Intent lakala = shadowOf(pay).getNextStartedActivity();
			assertEquals("com.lkl.cloudpos.payment.activity.MainMenuActivity", lakala.getComponent().getClassName());
			// The terminal is asked for 3.50 with processing code 000000.
			assertEquals("3.50/000000", lakala.getStringExtra("amt") + "/" + lakala.getStringExtra("proc_cd"));
			// This is a successful terminal answer; order_no is copied from the request.
			shadowOf(pay).receiveResult(lakala, Activity.RESULT_OK, new Intent().putExtra("msg_tp", "0210").putExtra("pay_tp", "0")
					.putExtra("refernumber", "201612010001").putExtra("order_no", lakala.getStringExtra("order_no")).putExtra("reason", ""));
			assertTrue(pay.isFinishing());
			Cashier.uploaded();
			JsonObject sale = lastSale();
			assertEquals(2, sale.get("payType1").getAsInt());
			// The terminal's answer is kept as JSON in payDetail1.
			assertTrue(sale.get("payDetail1").getAsString().contains("\"refernumber\":\"201612010001\""));
		} finally {
			// Disconnecting every bound connection keeps later tests in the same process from
			// seeing a connected terminal.
			for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
				c.onServiceDisconnected(mid);
			}
		}
	}

	@Test
	public void aBankCardOnTheSaobeiTerminalRecordsTheAmountPaid() throws Exception {
		// No service is registered here. Instead the private connected flag of the registry's
		// AppServiceChecker is set by reflection, so the bank button starts the other terminal
		// app.
		Field checker = ConnectorRegistry.class.getDeclaredField("appChecker");
		checker.setAccessible(true);
		Field connected = AppServiceChecker.class.getDeclaredField("connected");
		connected.setAccessible(true);
		connected.set(checker.get(ConnectorRegistry.getInstance()), true); // type 3: no native service, the app check passed
		try {
			Cashier.find(pos, "6901234567892");
			PosPayAct pay = Cashier.pay(pos);
			pay.findViewById(R.id.rb_bank).performClick();
			Intent saobei = shadowOf(pay).getNextStartedActivity();
			assertEquals("cn.lcsw.lcpos.activity.Capture_Topay_Activity", saobei.getComponent().getClassName());
			// An empty OK result is enough, and the sale records the full 3.50 as payAmt1 350
			// cents.
			shadowOf(pay).receiveResult(saobei, Activity.RESULT_OK, new Intent());
			Cashier.uploaded();
			assertEquals("2 350.0", Cashier.fields(lastSale(), "payType1", "payAmt1"));
		} finally {
			// The flag lives on the singleton registry, so it is cleared whatever the outcome.
			connected.set(checker.get(ConnectorRegistry.getInstance()), false);
		}
	}

	/**
	 * The newest sale is the last element of the table.
	 */
	private JsonObject lastSale() {
		return server.table("sales").get(server.table("sales").size() - 1).getAsJsonObject();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * A sale's lines are held in its DetailList array.
	 */
	private static JsonObject line(JsonObject sale, int i) {
		return sale.getAsJsonArray("DetailList").get(i).getAsJsonObject();
	}
}
