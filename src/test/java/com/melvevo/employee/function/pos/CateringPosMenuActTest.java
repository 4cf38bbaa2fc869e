/*
 * Runs a waiter's order on table A2. The menu is opened from its detail screen and dishes are
 * added per category; in the view-order dialog one line is removed and one is given a flavour, and
 * the order is committed. A first commit is made to fail by blanking the table's uid on the
 * server, then retried. Afterwards the server's dish list and the table tab's counts and totals
 * are checked.
 */
package com.melvevo.employee.function.pos;

import static com.melvevo.employee.function.pos.CateringSteps.dialog;
import static com.melvevo.employee.function.pos.CateringSteps.order;
import static com.melvevo.employee.function.pos.CateringSteps.press;
import static com.melvevo.employee.function.pos.CateringSteps.row;
import static com.melvevo.employee.function.pos.CateringSteps.tap;
import static com.melvevo.employee.function.pos.CateringSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.data.CacheMgrProduct;
import com.melvevo.employee.function.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CateringPosMenuActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	/**
	 * Asks the adapter for a new row for position i, with no view to reuse, and clicks its add
	 * icon, so it does not depend on what the ListView has laid out.
	 */
	private static void add(ListView products, int i) {
		products.getAdapter().getView(i, null, products).findViewById(R.id.iv_add).performClick();
	}

	@Test
	public void dishesPickedByCategoryAreOrderedOntoTheTable() {
		Robolectric.buildActivity(MainAct.class, CateringSteps.login()).setup();
		// Waiting for exactly two cached products keeps the menu from opening on an empty
		// catalogue.
		Backend.waitUntil(() -> CacheMgrProduct.instance().getAllProducts().size() == 2);
		CateringPosTableDetailAct detail = CateringSteps.detail(1);
		detail.findViewById(R.id.btn_add).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		CateringPosMenuAct menu = Robolectric.buildActivity(CateringPosMenuAct.class, next).setup().get();
		ListView cats = menu.findViewById(R.id.lv_cat);
		ListView products = menu.findViewById(R.id.lv_product);
		assertEquals("热菜", row(cats, 0, R.id.gcfi_tv_name));
		assertEquals("宫保鸡丁", row(products, 0, R.id.tv_dish_name));
		assertEquals("28.00", row(products, 0, R.id.tv_sale_price));
		add(products, 0);
		add(products, 0);
		tap(cats, 1);
		assertEquals("米饭", row(products, 0, R.id.tv_dish_name));
		add(products, 0);
		// Two 宫保鸡丁 at 28.00 and one 米饭 make 3.0 dishes, and 56.00 + 2.00 = 58.00, which puts 米饭 at
		// 2.00.
		assertEquals("共 3.0个菜，合计 ￥58.00", text(menu.getWindow().getDecorView(), R.id.tv_summary));

		menu.findViewById(R.id.btn_view).performClick();
		ListView lines = dialog(menu, "CateringPosViewOrderDialog").findViewById(R.id.lv_list);
		// Row 1 is the single 米饭, so its minus removes the whole line: one row is left and the
		// total falls to 2 × 28.00 = 56.00.
		lines.getAdapter().getView(1, null, lines).findViewById(R.id.iv_minus).performClick();
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals("共 2.0个菜，合计 ￥56.00", text(menu.getWindow().getDecorView(), R.id.tv_summary));
		tap(lines, 0);
		View flavours = dialog(menu, "CateringPosDishFlavourDialog");
		GridView grid = flavours.findViewById(R.id.gv_flavour);
		tap(grid, 0);
		flavours.findViewById(R.id.btn_commit).performClick();
		JsonObject a2 = server.find("cateringTables", "id", 2);
		// a2 is the server's own row, so this edit changes what the commit request meets; uid is
		// set back to 2 before the retry.
		a2.addProperty("uid", 0);
		dialog(menu, "CateringPosViewOrderDialog").findViewById(R.id.btn_commit).performClick();
		press(menu, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> ShadowToast.showedToast("桌位不存在"));
		a2.addProperty("uid", 2);
		menu.findViewById(R.id.tv_title_right).performClick();
		press(menu, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> "下单成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(menu.isFinishing());

		// The seeded order already holds two dish lines, so the new 宫保鸡丁 line sits at index 2.
		assertEquals(3, order(server, 2).getAsJsonArray("dish_list").size());
		JsonObject dish = order(server, 2).getAsJsonArray("dish_list").get(2).getAsJsonObject();
		assertEquals(7, dish.getAsJsonObject("Product").get("id").getAsInt());
		assertEquals(2, dish.get("BuyAmount").getAsInt());
		assertEquals("微辣", dish.get("flavour").getAsString());
		assertEquals("做菜中", dish.get("c_status_desc").getAsString());
		GridView tables = CateringSteps.tables(3).findViewById(R.id.gv_tables);
		// A2 showed 4 dishes and 34.0 before, and adding 2 dishes worth 56.00 gives 6 and 90.0.
		assertEquals("6", row(tables, 1, R.id.tv_dish_count));
		assertEquals("90.0", row(tables, 1, R.id.tv_total_amt));
	}
}
