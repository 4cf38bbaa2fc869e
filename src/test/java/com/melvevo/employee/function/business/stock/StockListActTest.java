/*
 * Drives the stock-order list screen against a fresh stub server. It checks the first load,
 * narrowing to a chosen store, price tags and sharing on a row, paging of the second tab by 20
 * with a pull-up, and deleting a pending order on the third tab. List loads answer asynchronously,
 * so each step waits on the list count. Extra rows are added straight to the server's table before
 * the tab click that reloads them, so that order of steps matters.
 */
package com.melvevo.employee.function.business.stock;

import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductStockSrl;
import com.melvevo.employee.net.volleyHelp.BaseUrl;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockListActTest {
	/**
	 * Kept so the test can seed the server's tables and read what the screen wrote to them.
	 */
	private StubServer server;
	private StockListAct act;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The server is reset and logged in before the activity is built, because setup() alone
		// already starts the first list load.
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		// MainAct's 进货 tab
		act = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		// The same ListView serves every tab; only its contents change, so one reference is enough
		// for all the waits.
		list = act.findViewById(R.id.lv_stock);
	}

	@Test
	public void tabsListTheChosenStoresOrdersPagedAndRowsDeleteTagAndShare() {
		// No click is needed here: the load started by setup() brings two orders for the default
		// store.
		Backend.waitUntil(() -> list.getCount() == 2);
		assertEquals("单号：JH202612020002", text(row(list, 0), R.id.tv_stock_srl));
		// Tapping the title opens the store chooser. Picking entry 1 narrows the list to that
		// store's single order and puts the store's name in the title.
		act.findViewById(R.id.tv_title).performClick();
		pick(act, 1);
		Backend.waitUntil(() -> list.getCount() == 1);
		assertEquals("美佳一店", text(act, R.id.tv_title));
		assertEquals("单号：JH202612010001", text(row(list, 0), R.id.tv_stock_srl));

		// 价签: tags for every product of the order
		row(list, 0).findViewById(R.id.tv_price_tag).performClick();
		// Tag submission is asynchronous; waiting for the success toast makes sure priceTags is
		// filled before it is read.
		Backend.waitUntil(() -> "价签提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		Set<Integer> tagged = new HashSet<>();
		// Pids are collected into a set, so neither the order nor repeated tags affect the check
		// against products 1, 3 and 6.
		server.table("priceTags").forEach(t -> tagged.add(t.getAsJsonObject().get("pid").getAsInt()));
		assertEquals(Set.of(1, 3, 6), tagged);

		// share: the order's link goes to the share service
		row(list, 0).findViewById(R.id.iv_share).performClick();
		// The share popup is reached as the latest PopupWindow the application has shown.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.ll_wechat).performClick();
		// The shared link is BaseUrl.stockShare followed by "1/" and the order number.
		assertEquals(BaseUrl.stockShare + "1/JH202612010001", OnekeyShare.getLastShared().get("url"));

		// 已收货, paged by 20: pulling up loads the rest
		for (int i = 0; i < 20; i++) {
			// These are 20 copies of order 3 with ids 100 to 119. With the original, that makes 21
			// received rows, one more than a page of 20.
			JsonObject copy = server.find("stockSrls", "id", 3).deepCopy();
			copy.addProperty("id", 100 + i);
			// 10 + i gives minutes 10 to 29, which are always two digits, so every time stays well
			// formed and distinct.
			copy.addProperty("order_time", "2026-10-01 08:" + (10 + i) + ":00");
			server.table("stockSrls").add(copy);
		}
		// The tab switch comes after seeding, so its reload sees the copies.
		tab(1);
		Backend.waitUntil(() -> list.getCount() == 20);
		assertEquals("单号：JH202611280003", text(row(list, 0), R.id.tv_stock_srl));
		// The drag starts from the last row and goes up 2000 px, which asks for the next page and
		// brings the 21st row.
		StockSteps.pull(act.findViewById(R.id.view_refresh), list, -2000);
		Backend.waitUntil(() -> list.getCount() == 21);

		// 待审核: the pending order is deleted after the warning
		tab(2);
		// The id is checked along with the count, so the single row is known to be pending order 4
		// and not some other one-row result.
		Backend.waitUntil(() -> list.getCount() == 1 && ((NObj_ProductStockSrl) list.getItemAtPosition(0)).id == 4);
		View pending = row(list, 0);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_del_order).getVisibility());
		pending.findViewById(R.id.tv_del_order).performClick();
		// The delete request goes out only after the warning is confirmed.
		confirm(act);
		Backend.waitUntil(() -> list.getCount() == 0);
		assertEquals("该进货单已经从系统中删除！", ShadowToast.getTextOfLatestToast());
		// Order 4 is gone from the server itself, so the delete reached the backend and was not
		// only removed from the adapter.
		assertNull(server.find("stockSrls", "id", 4));
	}

	/**
	 * Tabs are addressed by child index within stock_list_title, so reordering the tab views in
	 * the layout changes which tab each index hits.
	 */
	private void tab(int i) {
		((ViewGroup) act.findViewById(R.id.stock_list_title)).getChildAt(i).performClick();
	}
}
