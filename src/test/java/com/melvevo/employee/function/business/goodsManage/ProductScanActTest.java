/*
 * Robolectric tests that drive ProductScanAct through its scan modes. Each test logs in on the
 * Backend and starts the scanner, either with the intent a launching screen sends or with one
 * built by scanIntent. It feeds a code through ScanCamera.show, then uses Backend.waitUntil to
 * wait for the outcome. That outcome is one of: a finished activity with a result intent, a dialog
 * fragment tagged by mode, a toast, or a capture handler still in its preview state.
 */
package com.melvevo.employee.function.business.goodsManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.function.business.goodsManage.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductScanActTest {
	private static final String COLA = "6901234567892";

	@Before
	public void setUp() throws Exception {
		// Runs before every test, ahead of any login or activity start.
		Backend.fresh();
		ScanCamera.beepPlays();
	}

	@Test
	public void scannedCodeBeepsAndGoesBackToTheAddFormWhichLoadsThatProduct() throws Exception {
		// Staff 1001 is the login that the last test shows is offered the add form for an unknown
		// code.
		Backend.login("shop001", "1001", "123456");
		ProductAddAct2 add = Robolectric.buildActivity(ProductAddAct2.class, new Intent(RuntimeEnvironment.getApplication(), ProductAddAct2.class)).setup().get();
		add.findViewById(R.id.iv_product_scan).performClick();
		// The intent the scan button started is kept, so it can later serve as the request intent
		// when the result is handed back to the add screen.
		Intent scanIntent = shadowOf(add).getNextStartedActivity();
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, scanIntent).setup().get();

		ScanCamera.show(scan, "6903456789014");
		// The assertions below hold only once the scanner has finished on its own, so the test
		// polls for that first.
		Backend.waitUntil(scan::isFinishing);

		// beepPlayer is private, so it is read by reflection; STARTED shows the beep was played.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) ReflectionHelpers.getField(scan, "beepPlayer")).getState());
		assertEquals(200, shadowOf((Vibrator) scan.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
		Intent back = shadowOf(scan).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		assertEquals("6903456789014", back.getStringExtra("code"));
		// Delivers the scanner's result to the add screen. The form then fills its name field from
		// the scanned code, which the test waits for rather than checks at once.
		shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, back);
		EditText name = add.findViewById(R.id.et_product_name);
		Backend.waitUntil(() -> "农夫山泉550ml".equals(name.getText().toString()));
	}

	@Test
	public void lookupModesOpenTheStockInCheckAndStockOutDialogsWithTheProduct() throws Exception {
		Backend.login("shop001", "1001", "123456");
		NObj_ProductStockSrl stockSrl = new NObj_ProductStockSrl();
		stockSrl.sid = 1;
		stockSrl.sup_id = 1;
		// Indexed by scanMode, so only slots 1, 3 and 6 are ever read: StockDialog, CheckDialog
		// and StockOutDialog. The null slots fill the gaps.
		String[] dialogs = {null, "StockDialog", null, "CheckDialog", null, null, "StockOutDialog"};
		for (int mode : new int[]{1, 3, 6}) {
			Intent intent = scanIntent(mode, 1);
			// Only mode 1 is given the baseParam bean and an empty origStockList.
			if (mode == 1) {
				intent.putExtra("baseParam", stockSrl);
				intent.putExtra("origStockList", new ArrayList<>());
			}
			ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, intent).setup().get();
			ScanCamera.show(scan, COLA);
			Backend.waitUntil(() -> scan.getSupportFragmentManager().findFragmentByTag(dialogs[mode]) != null);
			DialogFragment dialog = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag(dialogs[mode]);
			// The dialog tag is the assertion message, so a failure names the mode that broke.
			assertTrue(dialogs[mode], ((TextView) dialog.getView().findViewById(R.id.tv_name)).getText().toString().endsWith("可口可乐330ml"));
			// The previous scanner is paused before the loop builds the next one.
			scan.onPause();
		}
	}

	@Test
	public void saleModeKeepsScanningAfterAKnownProduct() throws Exception {
		Backend.login("shop001", "1001", "123456");
		ProductCategoryAct categories = Robolectric.buildActivity(ProductCategoryAct.class, new Intent(RuntimeEnvironment.getApplication(), ProductCategoryAct.class)).setup().get();
		categories.findViewById(R.id.iv_code_scan).performClick();
		// The scanner is started with the intent ProductCategoryAct sends from its scan button,
		// not one built by scanIntent.
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, shadowOf(categories).getNextStartedActivity()).setup().get();
		ScanCamera.show(scan, COLA);
		// productApp turning non-null is taken as the sign that the scanned product was loaded.
		Backend.waitUntil(() -> ReflectionHelpers.getField(scan, "productApp") != null);
		// The cast to Object picks String.valueOf(Object); otherwise the generic result of
		// getField could bind to another overload. "PREVIEW" shows the handler is ready to scan
		// again instead of finishing.
		assertEquals("PREVIEW", String.valueOf((Object) ReflectionHelpers.getField(ReflectionHelpers.getField(scan, "captureHandler"), "state")));
	}

	@Test
	public void priceTagModeAddsTheTagAndReturnsTheListOnBack() throws Exception {
		Backend.login("shop001", "1001", "123456");
		// Mode 7 with sid 0, so scanIntent adds no sid extra.
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, scanIntent(7, 0)).setup().get();
		ScanCamera.show(scan, COLA);
		Backend.waitUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		// ib_left closes the scanner, and the result intent carries the tag list built during the
		// scan: one bean, pid 1, atom_product_id 0.
		scan.findViewById(R.id.ib_left).performClick();
		ArrayList<NObj_PriceTagUnderBean> tags = (ArrayList<NObj_PriceTagUnderBean>) shadowOf(scan).getResultIntent().getSerializableExtra("priceTagProBeanList");
		assertEquals(1, tags.size());
		assertEquals(1, tags.get(0).pid);
		assertEquals(0, tags.get(0).atom_product_id);
	}

	@Test
	public void unknownCodeOffersTheAddFormOnlyToWhoMayAddProducts() throws Exception {
		// Staff 1002 with sid 2 gets only a toast for the unknown code. Staff 1001 with sid 1 gets
		// ConfirmDialog, whose OK starts ProductAddAct2 with the code in "code".
		Backend.login("shop001", "1002", "123456");
		ProductScanAct cashier = Robolectric.buildActivity(ProductScanAct.class, scanIntent(3, 2)).setup().get();
		ScanCamera.show(cashier, "6970000000017");
		Backend.waitUntil(() -> "该商品不存在，请用店长版添加".equals(ShadowToast.getTextOfLatestToast()));
		cashier.onPause();

		Backend.login("shop001", "1001", "123456");
		ProductScanAct manager = Robolectric.buildActivity(ProductScanAct.class, scanIntent(3, 1)).setup().get();
		ScanCamera.show(manager, "6970000000017");
		Backend.waitUntil(() -> manager.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
		DialogFragment confirm = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
		assertEquals("没有扫到该产品，去添加一个吧！", ((TextView) confirm.getView().findViewById(R.id.tv_msg)).getText().toString());
		confirm.getView().findViewById(R.id.btn_ok).performClick();
		Intent add = shadowOf(manager).getNextStartedActivity();
		assertEquals(ProductAddAct2.class.getName(), add.getComponent().getClassName());
		assertEquals("6970000000017", add.getStringExtra("code"));
	}

	@Test
	public void torchTurnsOnAndOff() throws Exception {
		// The flash feature is declared first, so the torch button has a flash to switch.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		Backend.login("shop001", "1001", "123456");
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, scanIntent(0, 0)).setup().get();
		ScanCamera.show(scan, COLA);
		scan.findViewById(R.id.ib_right).performClick();
		assertEquals("闪光灯开启", ShadowToast.getTextOfLatestToast());
		// The same Camera object is checked after both clicks, so each toast is matched with the
		// flash mode it set.
		Camera camera = CameraManager.get().getCamera();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		scan.findViewById(R.id.ib_right).performClick();
		assertEquals("闪光灯关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	/**
	 * A sid of 0 or less adds no sid extra at all, leaving the activity with whatever it does when
	 * sid is absent.
	 */
	private static Intent scanIntent(int mode, int sid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductScanAct.class);
		intent.putExtra("scanMode", mode);
		if (sid > 0) {
			intent.putExtra("sid", sid);
		}
		return intent;
	}
}
