/*
 * Walks the 桌位 tab. It lists the three tables of the default area with their seeded people, dish
 * counts and totals, then switches area through the title's picker and opens a free private room.
 * Opening takes a people count and a remark in CateringNewOrderDialog and creates an open order on
 * the server. It then starts the detail screen, which must show the same values.
 */
package com.melvevo.employee.function.pos;

import static com.melvevo.employee.function.pos.CateringSteps.dialog;
import static com.melvevo.employee.function.pos.CateringSteps.order;
import static com.melvevo.employee.function.pos.CateringSteps.row;
import static com.melvevo.employee.function.pos.CateringSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CateringPosTableActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		// Called for its reset of the remembered area and flavours; the returned Intent is not
		// used, since CateringSteps.tables starts the tab by itself.
		CateringSteps.login();
	}

	@Test
	public void areasShowTheirTablesAndAFreeTableOpensAnOrder() {
		CateringPosTableAct act = CateringSteps.tables(3);
		GridView grid = act.findViewById(R.id.gv_tables);
		assertEquals("区域(大厅)", text(act.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("A2", row(grid, 1, R.id.tv_table_name));
		assertEquals("3", row(grid, 1, R.id.tv_people_qty));
		assertEquals("4", row(grid, 1, R.id.tv_dish_count));
		assertEquals("34.0", row(grid, 1, R.id.tv_total_amt));
		assertEquals("0", row(grid, 0, R.id.tv_dish_count));

		act.findViewById(R.id.tv_title_right).performClick();
		CateringSteps.pick(act, "ListDialogG", 1);
		// The grid is reloaded for the new area, so waiting for its single table comes before the
		// title and row are read.
		Backend.waitUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("区域(包间)", text(act.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("雅间1", row(grid, 0, R.id.tv_table_name));

		CateringSteps.tap(grid, 0);
		View open = dialog(act, "CateringNewOrderDialog");
		((EditText) open.findViewById(R.id.et_people_qty)).setText("4");
		((EditText) open.findViewById(R.id.et_remark)).setText("生日宴");
		open.findViewById(R.id.btn_ok).performClick();
		// A started activity is the sign that the open-order call has finished, so the server row
		// can be read right after.
		Backend.waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		JsonObject order = order(server, 4);
		assertEquals(4, order.get("people_qty").getAsInt());
		assertEquals("生日宴", order.get("remark").getAsString());
		assertEquals(0, order.getAsJsonArray("dish_list").size());

		Intent next = shadowOf(act).getNextStartedActivity();
		CateringPosTableDetailAct detail = Robolectric.buildActivity(CateringPosTableDetailAct.class, next).setup().get();
		// The detail screen is built before its data arrives; this wait ties it, by id, to the
		// order just created.
		Backend.waitUntil(() -> CateringDataMgr.instance().getCurrentTableOrder().rt_order.id == order.get("id").getAsInt());
		assertEquals("桌位详情(雅间1)", text(detail.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("4", text(detail.getWindow().getDecorView(), R.id.tv_qty));
		assertEquals("生日宴", text(detail.getWindow().getDecorView(), R.id.tv_remark));
		assertNull(order(server, 3));
	}
}
