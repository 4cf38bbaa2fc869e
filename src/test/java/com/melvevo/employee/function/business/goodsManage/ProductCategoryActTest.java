/*
 * Tests the two-level category picker, which shows parents in one list and the selected parent's
 * children in the other. In the first test, the picker is opened from the search screen, and
 * picking a child returns it so the search lists that category's one product. In the second, it is
 * opened as from a stock-in with a NObj_ProductStockSrl for store 1, and tapping a child starts
 * ProductSearchAct for that category.
 */
package com.melvevo.employee.function.business.goodsManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoryActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void childPickedFromTheSearchComesBackAndFiltersIt() {
		Backend.login("shop001", "1001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSearchAct.class).putExtra("selectMode", 2).putExtra("sid", 1);
		ProductSearchAct search = Robolectric.buildActivity(ProductSearchAct.class, intent).setup().get();
		// tv_search starts the picker, and the same intent is used to build the picker and to
		// deliver its result.
		search.findViewById(R.id.tv_search).performClick();
		Intent pickIntent = shadowOf(search).getNextStartedActivity();
		ProductCategoryAct categories = Robolectric.buildActivity(ProductCategoryAct.class, pickIntent).setup().get();
		ListView parents = categories.findViewById(R.id.ag_lv_first);
		ListView children = categories.findViewById(R.id.ag_lv_second);
		// Parents load asynchronously; once they arrive, the first parent is 饮料 and its first
		// child is 碳酸饮料.
		Backend.waitUntil(() -> parents.getCount() > 0);
		assertEquals("饮料", ((NObj_ProductCate) parents.getItemAtPosition(0)).cls_name);
		assertEquals("碳酸饮料", ((NObj_ProductCate) children.getItemAtPosition(0)).cls_name);

		// Selecting parent 1, 粮油, replaces the children with its two.
		parents.performItemClick(null, 1, 1);
		assertEquals("粮油", ((NObj_ProductCate) parents.getItemAtPosition(1)).cls_name);
		assertEquals(2, children.getCount());
		children.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
		// The picker's RESULT_OK intent is handed to the search screen by hand, and the search
		// then shows one product of that category.
		shadowOf(search).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
		ListView list = search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> list.getCount() == 1);
		assertEquals("金龙鱼大米5kg", ((NObj_ProductApp) list.getItemAtPosition(0)).getProduct_name());
	}

	@Test
	public void childTappedInAStockInOpensTheSearchForThatCategory() {
		Backend.login("shop001", "1001", "123456");
		NObj_ProductStockSrl stockSrl = new NObj_ProductStockSrl();
		stockSrl.sid = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCategoryAct.class)
				.putExtra("baseParam", stockSrl).putExtra("selectMode", 2).putExtra("ComeFrom", "StockAct");
		ProductCategoryAct categories = Robolectric.buildActivity(ProductCategoryAct.class, intent).setup().get();
		ListView children = categories.findViewById(R.id.ag_lv_second);
		Backend.waitUntil(() -> children.getCount() > 0);
		children.performItemClick(null, 1, 0);
		Intent searchIntent = shadowOf(categories).getNextStartedActivity();
		assertEquals(ProductSearchAct.class.getName(), searchIntent.getComponent().getClassName());
		// Child 1 of the first parent carries cid 12, and its search lists one product, 农夫山泉550ml.
		assertEquals(12, searchIntent.getIntExtra("cid", 0));
		ListView list = Robolectric.buildActivity(ProductSearchAct.class, searchIntent).setup().get().findViewById(R.id.lv_product);
		Backend.waitUntil(() -> list.getCount() == 1);
		assertEquals("农夫山泉550ml", ((NObj_ProductApp) list.getItemAtPosition(0)).getProduct_name());
	}
}
