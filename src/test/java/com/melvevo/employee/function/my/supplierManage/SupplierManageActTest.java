/*
 * Covers the supplier list in its two roles. Opened from the stock-in screen, it filters by name
 * or pinyin and returns the tapped supplier. Opened on its own, tapping a row shows a popup whose
 * delete removes that supplier from the server, and no result is set. Both tests start from a
 * fresh server with three suppliers and employee 1001 logged in.
 */
package com.melvevo.employee.function.my.supplierManage;

import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.stock.NewStockAct;
import com.melvevo.employee.function.business.stock.StockSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SupplierManageActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void stockInPicksASupplierFoundByNameOrPinyin() {
		NewStockAct stockIn = Robolectric.buildActivity(NewStockAct.class, new Intent(RuntimeEnvironment.getApplication(), NewStockAct.class)).setup().get();
		stockIn.findViewById(R.id.nsa_select_suppliner_tv).performClick();
		SupplierManageAct picker = StockSteps.open(stockIn, SupplierManageAct.class);
		ListView list = picker.findViewById(R.id.asm_lv_supListView);
		// The three suppliers load asynchronously, but filtering is synchronous, so counts are
		// asserted straight after setText.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 3);
		EditText search = picker.findViewById(R.id.et_keyword);
		search.setText("食品");
		assertEquals(1, list.getAdapter().getCount());
		// Pinyin matches too: 'liangyou' finds the same single supplier.
		search.setText("liangyou");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("供应商：粮油批发部", row(list, 0, R.id.tv_sup_name));
		search.setText("xyz");
		// With no match, the empty-list layout is shown.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.title_layout_no_friends).getVisibility());
		search.setText("liang");
		tap(list, 0);
		// The chosen supplier's name comes back to the stock-in screen and fills its supplier
		// field.
		StockSteps.back(stockIn, picker);
		assertEquals("供货商：粮油批发部", text(stockIn, R.id.nsa_select_suppliner_tv));
	}

	@Test
	public void outsideSelectModeAPressedSupplierIsDeleted() {
		SupplierManageAct act = Robolectric.buildActivity(SupplierManageAct.class, new Intent(RuntimeEnvironment.getApplication(), SupplierManageAct.class)).setup().get();
		ListView list = act.findViewById(R.id.asm_lv_supListView);
		tap(list, 1);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.pso_tv_del).performClick();
		Backend.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Row 1 is id 2; after deletion two of the three remain and the popup has closed.
		assertNull(server.find("suppliers", "id", 2));
		assertEquals(2, server.table("suppliers").size());
		assertTrue(!popup.isShowing());
		// Not opened for a choice, the screen sets no result.
		assertEquals(null, shadowOf(act).getResultIntent());
	}
}
