/*
 * Exercises the product add and edit screen against the stub server, with ScanCamera and
 * MediaScanner set up before each test. The first test fills every field: a category from
 * ProductCategoryAct, a faked supplier, stock for two stores, a discount choice and three photos.
 * It then saves and finds the product again through search and scan. The second test feeds invalid
 * input until each check is seen, and the third edits a problem product. The helpers dialog, pick
 * and text are package-visible so ProductSearchActTest can use them.
 */
package com.melvevo.employee.function.business.goodsManage;

import com.melvevo.employee.function.business.stock.StockSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.MediaScanner;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.function.my.errorProductManage.ErrorProductManageAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductAddAct2Test {
	/**
	 * The stub server is reset for each test, and the tests read its tables and files to see what
	 * the screen saved.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		ScanCamera.beepPlays();
		MediaScanner.install();
	}

	@Test
	public void newProductIsSavedWithStockAndPhotosThenFoundBySearchAndScan() throws Exception {
		Backend.login("shop001", "1001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAddAct2.class);
		// Mode 10 with a code prefills the product code field, and the wait below confirms it
		// appears.
		intent.putExtra("code", "6970000000017");
		intent.putExtra("selectMode", 10);
		ProductAddAct2 add = Robolectric.buildActivity(ProductAddAct2.class, intent).setup().get();
		Backend.waitUntil(() -> "6970000000017".equals(text(add, R.id.et_product_code)));

		pickCategory(add);
		add.findViewById(R.id.et_product_supplier).performClick();
		Intent supplierIntent = shadowOf(add).getNextStartedActivity();
		// The supplier list must be started in select mode, and its reply is faked with supplier
		// 3.
		assertTrue(supplierIntent.getBooleanExtra("SelectMode", false));
		NObj_Supplier supplier = new NObj_Supplier();
		supplier.id = 3;
		supplier.SupName = "绿色食品公司";
		shadowOf(add).receiveResult(supplierIntent, Activity.RESULT_OK, new Intent().putExtra("SupplierInfo", supplier));

		add.findViewById(R.id.tv_product_stock).performClick();
		// StockQtyDialog holds one row per store, and 10 and 5 are typed into its first two rows,
		// so the field shows 10 + 5 = 15. Search in store 1 later shows 10, and scan in store 2
		// shows 5.
		DialogFragment stockDialog = dialog(add, "StockQtyDialog");
		ListView stores = stockDialog.getView().findViewById(R.id.lv_store_stockqty);
		for (int i = 0; i < 2; i++) {
			((EditText) stores.getAdapter().getView(i, null, stores).findViewById(R.id.et_stockqty)).setText(i == 0 ? "10" : "5");
		}
		stockDialog.getView().findViewById(R.id.btn_ok).performClick();
		assertEquals("15", text(add, R.id.tv_product_stock));

		add.findViewById(R.id.tv_is_discount).performClick();
		// Row 1 of the discount list is chosen, and the saved row must have act_enabled 0.
		pick(add, 1);
		// Three photos reach the limit, so a fourth tap only shows the "at most three pictures"
		// toast.
		for (int i = 0; i < 3; i++) {
			takePhoto(add);
		}
		add.findViewById(R.id.iv_product_take_pic).performClick();
		assertEquals("最多上传三张商品图片", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.et_product_name)).setText("蓝莓果汁");
		((EditText) add.findViewById(R.id.et_product_sale_price)).setText("6.50");
		add.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The saved product comes back in the result intent under its class name, and its id
		// locates the server row.
		NObj_ProductApp saved = (NObj_ProductApp) shadowOf(add).getResultIntent().getSerializableExtra(NObj_ProductApp.class.getName());
		JsonObject row = server.find("products", "id", saved.getId());
		assertEquals("蓝莓果汁", row.get("product_name").getAsString());
		assertEquals(0, row.get("act_enabled").getAsInt());
		assertEquals(3, row.get("sup_id").getAsInt());
		// cid 11 is the category that pickCategory chooses (碳酸饮料).
		assertEquals(11, row.get("cid").getAsInt());
		assertEquals(3, row.getAsJsonArray("pics").size());
		// Each photo is uploaded as one server file, giving three.
		assertEquals(3, server.files.size());

		Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchAct.class);
		searchIntent.putExtra("selectMode", 10);
		searchIntent.putExtra("sid", 1);
		ProductSearchAct search = Robolectric.buildActivity(ProductSearchAct.class, searchIntent).setup().get();
		StockSteps.search(search, "lmgz");
		ListView list = search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("品名：蓝莓果汁", ((TextView) first.findViewById(R.id.glli_tv_name)).getText().toString());
		assertEquals("库存：10", ((TextView) first.findViewById(R.id.glli_tv_stock)).getText().toString());

		Intent scanIntent = new Intent(RuntimeEnvironment.getApplication(), ProductScanAct.class).putExtra("scanMode", 3).putExtra("sid", 2);
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, scanIntent).setup().get();
		// Scanning the code in scanMode 3 for store 2 opens CheckDialog with that store's stock of
		// 5.
		ScanCamera.show(scan, "6970000000017");
		DialogFragment check = dialog(scan, "CheckDialog");
		assertTrue(((TextView) check.getView().findViewById(R.id.tv_name)).getText().toString().endsWith("蓝莓果汁"));
		assertTrue(((TextView) check.getView().findViewById(R.id.tv_stock_num)).getText().toString().endsWith("5"));
	}

	@Test
	public void saveRefusesWhatTheChecksRefuseAndACodeIsMadeForTheCategory() {
		Backend.login("shop001", "1001", "123456");
		// The row count is taken first, so the end can prove no refused save added a product.
		int products = server.table("products").size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductAddAct2.class).putExtra("selectMode", 2);
		ProductAddAct2 add = Robolectric.buildActivity(ProductAddAct2.class, intent).setup().get();
		// Generating a code is refused while no category is chosen.
		add.findViewById(R.id.btn_code).performClick();
		assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
		// Each step gives a code, name, price and the expected toast. A code of two spaces counts
		// as missing, and so does a name of one space. An empty price and a lone "." both get the
		// sale price message.
		String[][] steps = {{"", "", "", "请选择商品分类"}, {"  ", "", "", "请添加商品码"}, {"1100001", " ", "", "请添加商品名称"},
				{"1100001", "柠檬茶", "", "销售价不能为0"}, {"1100001", "柠檬茶", ".", "销售价不能为0"}};
		for (String[] step : steps) {
			// The category is picked once, at the first step whose code is not empty, and its
			// generated code 1100001 is then overwritten by the step's own code.
			if (step[0].length() > 0 && text(add, R.id.tv_product_category).isEmpty()) {
				pickCategory(add);
				add.findViewById(R.id.btn_code).performClick();
				Backend.waitUntil(() -> "1100001".equals(text(add, R.id.et_product_code)));
			}
			((EditText) add.findViewById(R.id.et_product_code)).setText(step[0]);
			((EditText) add.findViewById(R.id.et_product_name)).setText(step[1]);
			((EditText) add.findViewById(R.id.et_product_sale_price)).setText(step[2]);
			add.findViewById(R.id.btn_ok).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// Every step was refused: the screen is still open and the products table has not grown.
		assertFalse(add.isFinishing());
		assertEquals(products, server.table("products").size());

		((EditText) add.findViewById(R.id.et_product_sale_price)).setText("0.00");
		add.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(add::isFinishing);
		assertEquals("柠檬茶", server.find("products", "product_code", "1100001").get("product_name").getAsString());
	}

	@Test
	public void editedProblemProductIsSavedAndTheListShowsIt() {
		// Product 5's stock under key "1" is set to 0 before the list loads, and the edit must
		// leave that 0 unchanged.
		server.find("products", "id", 5).getAsJsonObject("stock").addProperty("1", 0);
		Backend.login("shop001", "1001", "123456");
		ErrorProductManageAct problems = Robolectric.buildActivity(ErrorProductManageAct.class,
				new Intent(RuntimeEnvironment.getApplication(), ErrorProductManageAct.class)).setup().get();
		ListView list = problems.findViewById(R.id.lv_error_puduct);
		Backend.waitUntil(() -> list.getAdapter().getCount() > 0);
		int row = 0;
		// The row is found by product id rather than by position, since the list order comes from
		// the server.
		while (((NObj_ProductApp) list.getAdapter().getItem(row)).getId() != 5) {
			row++;
		}
		list.performItemClick(null, row, 0);
		Intent editIntent = shadowOf(problems).getNextStartedActivity();
		ProductAddAct2 edit = Robolectric.buildActivity(ProductAddAct2.class, editIntent).setup().get();
		assertEquals("奥利奥饼干", text(edit, R.id.et_product_name));
		// In edit mode, photo taking is hidden and the stock field is disabled.
		assertEquals(View.GONE, edit.findViewById(R.id.iv_product_take_pic).getVisibility());
		assertFalse(edit.findViewById(R.id.tv_product_stock).isEnabled());

		((EditText) edit.findViewById(R.id.et_product_name)).setText("奥利奥夹心饼干");
		edit.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = server.find("products", "id", 5);
		assertEquals("奥利奥夹心饼干", saved.get("product_name").getAsString());
		assertEquals(0, saved.getAsJsonObject("stock").get("1").getAsInt());

		// The edit screen's result is handed back to the problem list by hand, and the same row
		// must then show the new name.
		shadowOf(problems).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		int at = row;
		Backend.waitUntil(() -> ((NObj_ProductApp) list.getAdapter().getItem(at)).getProduct_name().equals("奥利奥夹心饼干"));
	}

	/**
	 * Opens ProductCategoryAct from the intent the category field starts, taps the first child of
	 * the first parent, and passes the category screen's own result back.
	 */
	private static void pickCategory(ProductAddAct2 add) {
		add.findViewById(R.id.tv_product_category).performClick();
		Intent pickIntent = shadowOf(add).getNextStartedActivity();
		ProductCategoryAct categories = Robolectric.buildActivity(ProductCategoryAct.class, pickIntent).setup().get();
		ListView children = categories.findViewById(R.id.ag_lv_second);
		Backend.waitUntil(() -> children.getAdapter().getCount() > 0);
		children.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(pickIntent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
		assertEquals("碳酸饮料", text(add, R.id.tv_product_category));
	}

	/** The camera app writes a picture where it was asked to. */
	private static void takePhoto(ProductAddAct2 add) throws Exception {
		add.findViewById(R.id.iv_product_take_pic).performClick();
		// The latest popup is the picture source menu, and tv_takephoto chooses the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takephoto).performClick();
		Intent camera = shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Acts as the camera app: it writes a 64x48 JPEG to the path in EXTRA_OUTPUT before
		// reporting RESULT_OK with no data.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Waits only until the fragment exists, not until its view is built.
	 */
	static DialogFragment dialog(FragmentActivity act, String tag) {
		Backend.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps a row of the ListDialog on screen. */
	static void pick(FragmentActivity act, int position) {
		((ListView) dialog(act, "ListDialog").getView().findViewById(R.id.lv_list)).performItemClick(null, position, 0);
		// Runs queued main-looper work so the pick takes effect before the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
