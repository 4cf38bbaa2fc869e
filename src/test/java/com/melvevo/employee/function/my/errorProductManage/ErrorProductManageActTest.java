/*
 * This test covers the stock-warning list and its path to the product form. Store 1's stock is set
 * so that biscuits are at 0, sprite is negative and water is under a raised warning level. The
 * list must show these three with their statuses. Tapping the 0-stock row opens ProductAddAct2 in
 * edit mode, and a changed price is saved to product 5 on the server.
 */
package com.melvevo.employee.function.my.errorProductManage;

import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.stock.StockSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ErrorProductManageActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void stockWarningsAreListedAndOneIsEditedInTheProductForm() {
		// in the manager's store 1: biscuits sold out, sprite oversold, water under its warning level
		stock(5).addProperty("1", 0);
		// Stock under 0 is listed as 负库存.
		stock(6).addProperty("1", -3);
		// With a warning level of 500, the water's stock counts as 缺货.
		server.find("products", "id", 3).addProperty("stock_warn", 500);
		ErrorProductManageAct act = Robolectric.buildActivity(ErrorProductManageAct.class,
				new Intent(RuntimeEnvironment.getApplication(), ErrorProductManageAct.class)).setup().get();
		ListView list = act.findViewById(R.id.lv_error_puduct);
		// The list loads asynchronously, and only these three products are expected in it.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("品名：农夫山泉550ml", row(list, 0, R.id.tv_product_name));
		assertEquals("状态：缺货", row(list, 0, R.id.tv_product_status));
		assertEquals("状态：0库存", row(list, 1, R.id.tv_product_status));
		assertEquals("条码：6905678901236", row(list, 1, R.id.tv_product_code));
		assertEquals("状态：负库存", row(list, 2, R.id.tv_product_status));
		assertEquals("分类：碳酸饮料", row(list, 2, R.id.tv_product_cate));

		// Row 1 is the 0-stock biscuits, product 5.
		tap(list, 1);
		ProductAddAct2 edit = StockSteps.open(act, ProductAddAct2.class);
		// Opening from the list sets editMode, so the form edits the product instead of adding a
		// new one.
		assertTrue(edit.getIntent().getBooleanExtra("editMode", false));
		EditText price = edit.findViewById(R.id.et_product_sale_price);
		assertEquals("9.9", price.getText().toString());
		price.setText("10.5");
		edit.findViewById(R.id.btn_ok).performClick();
		// Saving is asynchronous, and the form closes once the server accepts it.
		Backend.waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server now holds the price typed in the form.
		assertEquals("10.5", server.find("products", "id", 5).get("sale_price").getAsString());
		// The form's Intent carried product 5, the row that was tapped.
		assertEquals(5, ((NObj_ProductApp) edit.getIntent().getSerializableExtra(NObj_ProductApp.class.getName())).getId());
	}

	/**
	 * The product's stock object holds one quantity per store, keyed by store id as a string such
	 * as "1".
	 */
	private JsonObject stock(int pid) {
		return server.find("products", "id", pid).getAsJsonObject("stock");
	}
}
