/*
 * Goes from the stock list through a new stock-in entry and its cart to the scan-gun screen, where
 * it checks code lookup, the form's checks on zero values, and the camera path. The product added
 * to the server after the cart opened is found only by a server lookup. The lines finally come
 * back to the cart as its result.
 */
package com.melvevo.employee.function.business.stock;

import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.back;
import static com.melvevo.employee.function.business.stock.StockSteps.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockDetail;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanGunStockActTest {

	@Test
	public void codesFindProductsTheFormRefusesZerosAndFinishReturnsTheLines() throws Exception {
		StubServer server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		StockListAct stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		stockList.findViewById(R.id.tv_title).performClick();
		// Chooses entry 1 in the list that the title tap opens.
		pick(stockList, 1);
		stockList.findViewById(R.id.action_button_in).performClick();
		NewStockAct entry = open(stockList, NewStockAct.class);
		entry.findViewById(R.id.nsa_next_btn).performClick();
		StockAct cart = open(entry, StockAct.class);
		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunStockAct gun = open(cart, ScanGunStockAct.class);
		// a product the back office adds while the cart is open is not in its cache: the server finds it
		JsonObject added = JsonParser.parseString("{id:9,uid:1,cid:31,product_name:'新品饼干',product_code:'6909999999990',"
				+ "buying_price:5.0,sale_price:8.0,vip_price:7.5,sup_id:3,stock:{'1':10},stay:{'1':4}}").getAsJsonObject();
		// This row is added after the cart has opened, so the cart's cached product list cannot
		// contain it.
		server.table("products").add(added);

		// This code belongs to product 3. The wait on the name lets the lookup finish before the
		// form is edited.
		StockSteps.scanGun(gun, "6903456789014");
		Backend.waitUntil(() -> "农夫山泉550ml".equals(text(gun, R.id.tv_name)));
		((EditText) gun.findViewById(R.id.et_price_sold)).setText("0");
		gun.findViewById(R.id.btn_next).performClick();
		// The checks run in order. The sale price is refused first, and the quantity is only
		// checked once the price is non-zero.
		assertEquals("售价不能为0", ShadowToast.getTextOfLatestToast());
		((EditText) gun.findViewById(R.id.et_price_sold)).setText("2.00");
		gun.findViewById(R.id.btn_next).performClick();
		assertEquals("进货数量不能为0", ShadowToast.getTextOfLatestToast());
		((EditText) gun.findViewById(R.id.et_stock_num)).setText("6");
		gun.findViewById(R.id.btn_next).performClick();
		// An accepted line clears the form, ready for the next code.
		assertEquals("", text(gun, R.id.tv_name));

		// the camera (ProductScanAct in mode 5) answers the code it read
		gun.findViewById(R.id.tv_code_scan).performClick();
		// The camera screen is never built. Its launch is checked for scanMode 5, and its answer
		// is injected as a "code" extra with RESULT_OK.
		ShadowActivity.IntentForResult camera = shadowOf(gun).getNextStartedActivityForResult();
		assertEquals(ProductScanAct.class.getName(), camera.intent.getComponent().getClassName());
		assertEquals(5, camera.intent.getIntExtra("scanMode", 0));
		shadowOf(gun).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("code", "6909999999990"));
		Backend.waitUntil(() -> "新品饼干".equals(text(gun, R.id.tv_name)));
		// tv_stay shows the added product's stay value for store 1, which is 4.
		assertEquals("4", text(gun, R.id.tv_stay));
		((EditText) gun.findViewById(R.id.et_stock_num)).setText("3");
		((EditText) gun.findViewById(R.id.et_price_buy)).setText("5");
		// The title-right button ends scanning, and back() passes the result to the cart.
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);

		ListView lines = cart.findViewById(R.id.lv_product);
		assertEquals(2, lines.getCount());
		// The two lines can come back in any order, so their product ids are summed: 3 + 9.
		int ids = 0;
		for (int i = 0; i < 2; i++) {
			ids += ((NObj_ProductStockDetail) lines.getItemAtPosition(i)).product_id;
		}
		assertEquals(3 + 9, ids);
	}
}
