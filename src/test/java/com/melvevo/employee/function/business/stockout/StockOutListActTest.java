/*
 * Checks the returns list screen: its first load, narrowing to a chosen store, the pickup status
 * paged by 20 with a pull-up for the rest, and the unhandled status. Extra rows are added straight
 * to the server's returnOrders table before the status button that reloads them.
 */
package com.melvevo.employee.function.business.stockout;

import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.stock.StockListAct;
import com.melvevo.employee.function.business.stock.StockSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StockOutListActTest {

	@Test
	public void statusButtonsListTheChosenStoresReturnsPaged() throws Exception {
		StubServer server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		StockListAct stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		stockList.findViewById(R.id.action_button_out).performClick();
		StockOutListAct returns = StockSteps.open(stockList, StockOutListAct.class);
		ListView list = returns.findViewById(R.id.lv_stockout);
		Backend.waitUntil(() -> list.getCount() == 2);
		returns.findViewById(R.id.tv_title).performClick();
		// Store entry 1 in the chooser has one return, and the title takes that store's name.
		pick(returns, 1);
		Backend.waitUntil(() -> list.getCount() == 1);
		assertEquals("美佳一店", text(returns, R.id.tv_title));
		assertEquals("单号：TH202612010001", text(row(list, 0), R.id.tv_stock_srl));

		// These are 20 copies of order 2 with srl_id 100 to 119. With the original, that is 21
		// rows under btn_pickup, one more than the page of 20.
		for (int i = 0; i < 20; i++) {
			JsonObject copy = server.find("returnOrders", "srl_id", 2).deepCopy();
			copy.addProperty("srl_id", 100 + i);
			// Minutes 10 to 29 keep each add_date well formed and distinct.
			copy.addProperty("add_date", "2026-10-01 08:" + (10 + i) + ":00");
			server.table("returnOrders").add(copy);
		}
		returns.findViewById(R.id.btn_pickup).performClick();
		Backend.waitUntil(() -> list.getCount() == 20);
		assertEquals("状态：未结算", text(row(list, 0), R.id.tv_stock_status));
		// Dragging up 2000 px from the last row asks for the second page.
		StockSteps.pull(returns.findViewById(R.id.view_refresh), list, -2000);
		Backend.waitUntil(() -> list.getCount() == 21);

		returns.findViewById(R.id.btn_unhandle).performClick();
		// The order number is checked along with the count, to prove the single row is the
		// unhandled order.
		Backend.waitUntil(() -> list.getCount() == 1 && text(row(list, 0), R.id.tv_stock_srl).equals("单号：TH202612030004"));
	}
}
