package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.goodsManage.ProductCodeInputAct;
import com.melvevo.employee.function.my.MyAct;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TakeoutOrderCodeScanActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		CateringSteps.login();
	}

	/** 我的 → 自动接单. */
	private static TakeoutOrderCodeScanAct open() {
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(R.id.tv_autoprint_receipt).performClick();
		return Robolectric.buildActivity(TakeoutOrderCodeScanAct.class, shadowOf(my).getNextStartedActivity()).setup().get();
	}

	/** The surface appears and the camera's next preview frame shows the code as a QR code. */
	private static void show(TakeoutOrderCodeScanAct act, String code) throws Exception {
		SurfaceView view = act.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(view.getHolder());
		}
		Camera camera = act.getCameraManager().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		int left = (size.width - qr.getWidth()) / 2, top = (size.height - qr.getHeight()) / 2;
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = x >= left && y >= top && x < left + qr.getWidth() && y < top + qr.getHeight() && qr.get(x - left, y - top);
				nv21[y * size.width + x] = (byte) (black ? 0 : 255);
			}
		}
		Backend.waitUntil(() -> shadowOf(camera).isPreviewing());
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	@Test
	public void aReceiptPrintsOnItsFirstPickupOnly() throws Exception {
		PrinterManager.getInstance().setPrinterName("127.0.0.1");
		try (NetworkPrinter printer = new NetworkPrinter()) {
			TakeoutOrderCodeScanAct scan = open();
			show(scan, "TK100001");
			Backend.waitUntil(() -> printer.text().contains("宫保鸡丁 x1  28.00"));
			// The bold store name, which has no line break of its own, switches bold off and ends
			// with a line feed.
			assertTrue(printer.text().contains("小馆总店\u001bE\u0000\n"));
			assertTrue(scan.isFinishing());
		}
		assertEquals(1, server.find("cateringReceipts", "receipt_code", "TK100001").get("print_count").getAsInt());

		TakeoutOrderCodeScanAct again = open();
		again.findViewById(R.id.btn_input_code).performClick();
		Intent input = shadowOf(again).getNextStartedActivity();
		ProductCodeInputAct typed = Robolectric.buildActivity(ProductCodeInputAct.class, input).setup().get();
		((EditText) typed.findViewById(R.id.et_code)).setText("TK100001");
		typed.findViewById(R.id.bt_submit).performClick();
		shadowOf(again).receiveResult(input, shadowOf(typed).getResultCode(), shadowOf(typed).getResultIntent());
		Backend.waitUntil(() -> "您已经取过票了，如果不慎丢失，请到收银台人工服务！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(again.isFinishing());
		assertEquals(2, server.find("cateringReceipts", "receipt_code", "TK100001").get("print_count").getAsInt());
	}
}
