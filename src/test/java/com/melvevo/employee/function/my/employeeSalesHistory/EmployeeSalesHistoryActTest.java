/*
 * This test covers a guide's sales history. Nine copies of the seeded sale are added earlier in
 * November, and the screen is opened from 我的. November is chosen by feeding DateSelectorActivity's
 * result straight back. The test then checks the totals line, the first page of 20 rows with a
 * return on top, and the 21st row loaded by pulling the list up.
 */
package com.melvevo.employee.function.my.employeeSalesHistory;

import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.settle;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.function.business.stock.StockSteps;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.employee.function.my.MySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp") // a screen where a whole sales row fits, so the list can be pulled up at its end
public class EmployeeSalesHistoryActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		// Employee 1002 is the guide whose sales and commissions are listed.
		Backend.login("shop001", "1002", "123456");
	}

	@Test
	public void theGuidesSalesOfTheChosenDatesArePagedUnderTheirTotals() {
		// nine more sales like the seeded 2026-11-15 one (cola ×2, rice ×1), earlier that month
		for (int i = 0; i < 9; i++) {
			// A deep copy keeps the seeded sale as it is while each copy gets its own serial and
			// time.
			JsonObject copy = server.find("sales", "Srl", "XS202611150001").deepCopy();
			copy.addProperty("Srl", "XS2026111000" + i);
			// Copy i gets the time 08:0i, so i = 0 gives 08:00:00, the oldest row of the month.
			copy.addProperty("OrderTime", "2026-11-10 08:0" + i + ":00");
			server.table("sales").add(copy);
		}
		EmployeeSalesHistoryAct act = MySteps.openFromMy(R.id.tv_emp_sale_history, EmployeeSalesHistoryAct.class);
		settle(act);
		act.findViewById(R.id.ib_title_right).performClick();
		// The date screen is started for a result; the Intent is checked rather than run.
		Intent dates = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(DateSelectorActivity.class.getName(), dates.getComponent().getClassName());
		// The result is handed straight back, as if the user had picked November 1 to 30.
		shadowOf(act).receiveResult(dates, Activity.RESULT_OK, new Intent().putExtra(DateSelectorDao.class.getName(),
				new DateSelectorDao("2026-11-01", "2026-11-30", "2026-11-01 至 2026-11-30")));
		ListView list = act.findViewById(R.id.lv_order);
		// With two goods per sale over ten sales plus one return, there are 21 rows; the first
		// page shows 20.
		Backend.waitUntil(() -> list.getCount() == 20);
		// Items: 10×2 cola + 10×1 rice − 1 returned cola = 29. Money: 216.50 + 3.50 for the return
		// = 220.00, or 22.00 per sale. Commission: 9.65 + 0.35 = 10.00, or 1.00 per sale.
		assertEquals("总计：2品项，29件，216.50元，提成9.65元", text(act, R.id.tv_sale_statistics));
		// Rows are newest first, so the 2026-11-20 return tops the list.
		assertEquals("时间：2026-11-20 15:30:00", row(list, 0, R.id.tv_order_time));
		assertEquals("品名：可口可乐330ml", row(list, 0, R.id.tv_goods_name));
		// A return is listed with a negative quantity, amount and commission.
		assertEquals("数量：-1", row(list, 0, R.id.tv_buy_num));
		assertEquals("实收：-3.50", row(list, 0, R.id.tv_total_money));
		assertEquals("提成：-0.35", row(list, 0, R.id.tv_guide_percentage));
		assertEquals("类型：退货", row(list, 0, R.id.tv_type));
		assertEquals("类型：销售", row(list, 1, R.id.tv_type));

		// The list is dragged up by 2000 pixels at its end to ask for the next page.
		StockSteps.pull(act.findViewById(R.id.view_refresh), list, -2000);
		Backend.waitUntil(() -> list.getCount() == 21);
		// The last row is the rice of the 08:00 copy, the oldest sale in the range.
		assertEquals("时间：2026-11-10 08:00:00", row(list, 20, R.id.tv_order_time));
		assertEquals("品名：金龙鱼大米5kg", row(list, 20, R.id.tv_goods_name));
	}
}
