/*
 * Runs a sale pick on the large-screen cashier. The test logs in and checks that the main screen
 * reports a large screen. It then opens MPosActPad, taps a category in one grid and a product in
 * the other, and checks that the product lands in the default cart.
 */
package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.function.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The large qualifier is what lets MainAct.isLargeScreen return true below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class MPosActPadTest {

	@Test
	public void aTabletPicksFromCategoryAndProductGrids() throws Exception {
		Backend.fresh();
		// The default cart is shared across the process, so lines left by another test would shift
		// the index 0 checked at the end.
		CartMgr.GetDefaultCart().ResetCart();
		MainAct main = Robolectric.buildActivity(MainAct.class, Backend.login("shop001", "1001", "123456")).setup().get();
		assertTrue(MainAct.isLargeScreen(main));
		Cashier.synced();
		MPosActPad pad = Robolectric.buildActivity(MPosActPad.class, new Intent().setClass(main, MPosActPad.class)).setup().get();
		GridView cats = pad.findViewById(R.id.gv_cat);
		GridView products = pad.findViewById(R.id.gv_product);
		assertEquals(4, cats.getAdapter().getCount());
		// Tapping the last of the four categories fills the product grid, whose item 1 is then
		// checked.
		cats.performItemClick(null, 3, 3);
		assertEquals("德芙巧克力", ((NObj_Product) products.getAdapter().getItem(1)).product_name);
		products.performItemClick(null, 1, 1);
		assertEquals("德芙巧克力", CartMgr.GetDefaultCart().ProductExts.get(0).Product.product_name);
	}
}
