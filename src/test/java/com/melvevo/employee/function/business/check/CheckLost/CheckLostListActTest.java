/*
 * Walks from the history screen's loss button, through the store picker, into the loss list, which
 * is empty for its starting range. A date range returned from the selector reloads the list with
 * two losses. Recounting the first loss submits it, which updates the row, shows a toast and
 * changes that product's stock on the stub server. A second list, built from the same intent, then
 * shows one loss recorded by 王芳.
 */
package com.melvevo.employee.function.business.check.CheckLost;

import static com.melvevo.employee.function.business.check.CheckSteps.count;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.settle;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.function.business.check.CheckListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckLostListActTest {

	@Test
	public void lossesOfTheChosenRangeAreRecountedAndTheListReloads() throws Exception {
		StubServer server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		CheckListAct history = Robolectric.buildActivity(CheckListAct.class, new Intent(RuntimeEnvironment.getApplication(), CheckListAct.class)).setup().get();
		history.findViewById(R.id.btn_check_lost).performClick();
		// Row 0 of the store picker is chosen, and the loss list's intent is taken from the
		// activity this pick starts.
		pick(history, 0);
		Intent intent = shadowOf(history).getNextStartedActivity();
		CheckLostListAct act = Robolectric.buildActivity(CheckLostListAct.class, intent).setup().get();
		settle(act);
		ListView list = act.findViewById(R.id.lv_check_lost_list);
		// The range the list opens with yields no rows.
		assertEquals(0, list.getAdapter().getCount());

		act.findViewById(R.id.ib_title_right).performClick();
		// ib_title_right starts the date selector, and its reply is faked with a DateSelectorDao
		// stored under that class's name.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(
				DateSelectorDao.class.getName(), new DateSelectorDao("2026-11-01", "2026-12-31", "2026-11-01 至 2026-12-31")));
		Backend.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("名称：可口可乐330ml", row(list, 0, R.id.tv_goods_name));
		assertEquals("名称：金龙鱼大米5kg", row(list, 1, R.id.tv_goods_name));
		assertEquals("当前库存：120", row(list, 0, R.id.tv_current_stock));

		// Tapping row 0 opens CheckDialog, and count types 119 and presses OK.
		tap(list, 0);
		count(act, "119");
		Backend.waitUntil(() -> "当前库存：119".equals(row(list, 0, R.id.tv_current_stock)));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Each product's stock is a JSON object keyed by store, and here key "1" must now hold the
		// counted 119.
		assertEquals(119, server.find("products", "id", 1).getAsJsonObject("stock").get("1").getAsInt());

		// Reusing the first intent rebuilds the list with its starting range, read again from the
		// server.
		CheckLostListAct today = Robolectric.buildActivity(CheckLostListAct.class, intent).setup().get();
		ListView todays = today.findViewById(R.id.lv_check_lost_list);
		Backend.waitUntil(() -> todays.getAdapter().getCount() == 1);
		assertEquals("盘点人：王芳", row(todays, 0, R.id.tv_check_people));
	}
}
