/*
 * Checks the history screen against the stub server's checks table: paging by pull-up, reloading
 * by pull-down, and filtering by the store picked in the title and by a date range. Each test logs
 * in itself, so the first test can add rows to the table before the screen opens.
 */
package com.melvevo.employee.function.business.check;

import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.stock.StockSteps.pull;
import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.bean.NObj_ProductCheckSrl;
import com.melvevo.employee.function.commAct.DateSelectorActivity;
import com.melvevo.widget.refresh.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckListActTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
	}

	/**
	 * check_id of the top row, used to tell which load or filter is showing.
	 */
	private static int firstCheck(ListView list) {
		return ((NObj_ProductCheckSrl) list.getAdapter().getItem(0)).check_id;
	}

	@Test
	public void historyIsPagedByPullingUpAndReloadsByPullingDown() {
		for (int i = 0; i < 20; i++) {
			// Adds twenty copies of check 3 with ids 100 to 119, before login, so the first load
			// already includes them.
			JsonObject copy = server.find("checks", "id", 3).deepCopy();
			copy.addProperty("check_id", 100 + i);
			server.table("checks").add(copy);
		}
		Backend.login("shop001", "1002", "123456");
		CheckListAct act = Robolectric.buildActivity(CheckListAct.class, new Intent(RuntimeEnvironment.getApplication(), CheckListAct.class)).setup().get();
		ListView list = act.findViewById(R.id.lv_check_history);
		PullToRefreshView refresh = act.findViewById(R.id.view_refresh);
		// The first load shows 20 rows. Pulling up (negative distance) fetches the next page,
		// which adds the one remaining row, the original check 3.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 20);
		pull(refresh, list, -400);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 21);
		assertEquals(3, ((NObj_ProductCheckSrl) list.getAdapter().getItem(20)).check_id);
		// Pulling down reloads from the first page, dropping back to 20 rows with check 119, the
		// last copy added, on top.
		pull(refresh, list, 400);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 20);
		assertEquals(119, firstCheck(list));
	}

	@Test
	public void historyFollowsTheStoreChosenInTheTitleAndTheDateRange() {
		Backend.login("shop001", "1001", "123456");
		CheckListAct act = Robolectric.buildActivity(CheckListAct.class, new Intent(RuntimeEnvironment.getApplication(), CheckListAct.class)).setup().get();
		ListView list = act.findViewById(R.id.lv_check_history);
		// With all stores chosen, this login sees three checks, with check 3 on top.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("全部门店", CheckSteps.text(act, R.id.tv_title));
		assertEquals(3, firstCheck(list));

		act.findViewById(R.id.tv_title).performClick();
		// Picks the store at index 1 in the title's picker, and the list reloads with only that
		// store's two checks.
		pick(act, 1);
		Backend.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("美佳一店", CheckSteps.text(act, R.id.tv_title));
		assertEquals(2, firstCheck(list));
		// The regex strips the non-digit label before the timestamp, so only the time itself is
		// compared.
		assertEquals("2026-12-01 20:00:00", row(list, 0, R.id.tv_date).replaceAll("^\\D+", ""));
		assertEquals("总计：3", row(list, 0, R.id.tv_total));

		act.findViewById(R.id.ib_title_right).performClick();
		Intent date = shadowOf(act).getNextStartedActivity();
		assertEquals(DateSelectorActivity.class.getName(), date.getComponent().getClassName());
		// The date selector screen is never run. Its result, a DateSelectorDao with start, end and
		// display text, goes straight to the list screen, which then shows one check.
		shadowOf(act).receiveResult(date, Activity.RESULT_OK, new Intent().putExtra(DateSelectorDao.class.getName(),
				new DateSelectorDao("2026-11-01", "2026-11-30", "2026-11-01 至 2026-11-30")));
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, firstCheck(list));
	}
}
