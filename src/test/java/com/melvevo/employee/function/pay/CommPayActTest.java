/*
 * Pays wholesale order 3 from the payment screen in three ways: cash, a WeChat code typed by hand
 * and an Alipay QR read through the camera. setUp goes from the order list through the detail
 * screen, so the payment screen gets the Intent the detail builds, with 28.40 due after 10.00
 * already paid. Each test checks the stub server's wsOrders, wsSettlements and payOrders tables.
 * Code payments create a pay order first and settle only after PosPaths.markPaid, which the screen
 * finds by polling.
 */
package com.melvevo.employee.function.pay;

import static com.melvevo.employee.function.ws.WsScreens.next;
import static com.melvevo.employee.function.ws.WsScreens.tapRow;
import static com.melvevo.employee.function.ws.WsScreens.text;
import static com.melvevo.employee.function.ws.WsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.ws.WSOrderDetailAct;
import com.melvevo.employee.function.ws.WSOrderListAct;
import com.melvevo.employee.function.ws.WsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.PosPaths;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommPayActTest {
	private StubServer server;
	private WSOrderDetailAct detail;
	private CommPayAct pay;
	private Intent payIntent;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		WSOrderListAct list = WsScreens.orderList().get();
		tapRow((ListView) list.findViewById(R.id.lv_list), 1); // WS…003: 38.40 due less 10.00 paid
		detail = Robolectric.buildActivity(WSOrderDetailAct.class, next(list, WSOrderDetailAct.class)).setup().get();
		detail.findViewById(R.id.btn_pay).performClick();
		payIntent = next(detail, CommPayAct.class);
		// payIntent is kept so the payment result can later be answered back to the detail screen.
		pay = Robolectric.buildActivity(CommPayAct.class, payIntent).setup().get();
	}

	@Test
	public void cashSettlesTheOrder() {
		assertEquals("28.40", text(pay.getWindow().getDecorView(), R.id.et_should_pay));
		pay.findViewById(R.id.btn_commit).performClick();
		Backend.waitUntil(pay::isFinishing);
		assertEquals("批发单首款成功！", ShadowToast.getTextOfLatestToast());
		JsonObject order = server.find("wsOrders", "id", 3);
		assertEquals(3, order.get("settle_status").getAsInt());
		// 3840 is the whole 38.40 in hundredths: the 10.00 already paid plus the 28.40 paid now.
		assertEquals(3840, order.get("real_money_payed").getAsInt());
		assertEquals(1, server.find("wsSettlements", "id", 1).get("payType").getAsInt());
		// Returning the result to the detail screen makes it finish.
		shadowOf(detail).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void weChatCodeTypedInIsChargedAndSettlesOnlyOnceThePayerPays() {
		pay.findViewById(R.id.rb_wx_pay).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		PayScanAct scan = Robolectric.buildActivity(PayScanAct.class, next(pay, PayScanAct.class)).setup().get();
		scan.findViewById(R.id.btn_input_code).performClick();
		PayCodeInputAct input = Robolectric.buildActivity(PayCodeInputAct.class, next(scan, PayCodeInputAct.class)).setup().get();
		// The surrounding spaces are trimmed, so the pay order is stored under the bare 18-digit
		// code.
		type(input.getWindow().getDecorView(), R.id.et_code, " 134567890123456789 ");
		input.findViewById(R.id.bt_submit).performClick();
		// Results travel back one hop at a time, input to scan and then scan to payment, each as
		// the reply to the Intent its caller started.
		shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

		Backend.waitUntil(() -> server.find("payOrders", "barcode", "134567890123456789") != null);
		JsonObject payOrder = server.find("payOrders", "barcode", "134567890123456789");
		assertEquals(2, payOrder.get("pay_type").getAsInt());
		assertEquals("28.40", payOrder.get("amount").getAsString());
		long asked = System.currentTimeMillis();
		// Waiting past 7 s lets the first status check, 6 s after the charge, run and find the
		// order unpaid, so settle_status stays 2.
		Backend.waitUntil(() -> System.currentTimeMillis() - asked > 7000); // the first check (after 6 s) finds it unpaid
		assertFalse(pay.isFinishing());
		assertEquals(2, server.find("wsOrders", "id", 3).get("settle_status").getAsInt());

		PosPaths.markPaid(server); // the payer pays
		Backend.waitUntil(pay::isFinishing);
		// Once marked paid, the next check settles the order: status 3, payType 3, and the pay
		// order's out_trade_no as the trade number.
		assertEquals(3, server.find("wsOrders", "id", 3).get("settle_status").getAsInt());
		JsonObject settlement = server.find("wsSettlements", "id", 1);
		assertEquals(3, settlement.get("payType").getAsInt());
		assertEquals(payOrder.get("out_trade_no").getAsString(), settlement.get("payTradeNo").getAsString());
	}

	@Test
	public void alipayCodeScannedWithTheCameraIsCharged() throws Exception {
		// Robolectric's MediaPlayer shadow needs media info for any data source it prepares; this
		// gives every source a 1000 ms length.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		pay.findViewById(R.id.rb_zfb_pay).performClick();
		pay.findViewById(R.id.btn_commit).performClick();
		Intent scanIntent = next(pay, PayScanAct.class);
		PayScanAct scan = Robolectric.buildActivity(PayScanAct.class, scanIntent).setup().get();
		SurfaceView view = scan.findViewById(R.id.preview_view);
		// The fake surface never reports creation on its own, so the callbacks are called to let
		// the scan screen open the camera.
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		Camera camera = scan.getCameraManager().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A square QR half the preview height fits inside the frame.
		BitMatrix qr = new MultiFormatWriter().encode("284567890123456789", BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
		// NV21 stores a full-size luminance plane followed by chroma at half that size, hence
		// width x height x 3 / 2; only luminance is written.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// QR modules are drawn black in the top-left corner on a white background.
				nv21[y * size.width + x] = (byte) (x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y) ? 0 : 255);
			}
		}
		Backend.waitUntil(() -> shadowOf(camera).isPreviewing());
		// One preview frame goes to the decoder; a successful read finishes the scan screen with
		// the code.
		shadowOf(camera).invokePreviewCallback(nv21);
		Backend.waitUntil(scan::isFinishing);
		shadowOf(pay).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

		Backend.waitUntil(() -> server.find("payOrders", "barcode", "284567890123456789") != null);
		JsonObject payOrder = server.find("payOrders", "barcode", "284567890123456789");
		// The Alipay charge is stored with pay_type 1 and, once paid, settles with payType 4.
		assertEquals(1, payOrder.get("pay_type").getAsInt());
		PosPaths.markPaid(server);
		Backend.waitUntil(pay::isFinishing);
		assertEquals(4, server.find("wsSettlements", "id", 1).get("payType").getAsInt());
	}
}
