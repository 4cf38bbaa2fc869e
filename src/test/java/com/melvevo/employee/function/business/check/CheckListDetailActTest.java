/*
 * Drives the check history screen under Robolectric against the stub backend and follows the
 * tapped check into its detail screen. The test checks the overall total first, then each tab's
 * total and its single line. Backend.fresh runs before each test, so the data starts from the same
 * state every time.
 */
package com.melvevo.employee.function.business.check;

import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckListDetailActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void tabsShowTheLossGainAndNormalLinesOfTheTappedCheck() {
		Backend.login("shop001", "1001", "123456");
		CheckListAct history = Robolectric.buildActivity(CheckListAct.class, new Intent(RuntimeEnvironment.getApplication(), CheckListAct.class)).setup().get();
		// Row 1 is the second check in the history list, and the intent it starts must carry
		// check_id 2.
		tap(history.findViewById(R.id.lv_check_history), 1);
		Intent intent = shadowOf(history).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("check_id", 0));
		CheckListDetailAct act = Robolectric.buildActivity(CheckListDetailAct.class, intent).setup().get();
		ListView lines = act.findViewById(R.id.lv_check_detail);
		// Lines arrive asynchronously, so the test waits for all three before it reads the total.
		Backend.waitUntil(() -> lines.getAdapter().getCount() == 3);
		assertEquals("总计盘点3 种", text(act, R.id.tv_total));

		ViewGroup tabs = act.findViewById(R.id.check_list_detail_title);
		String[][] expected = {{"总计盘亏1 种", "可口可乐330ml", "盘点：120"}, {"总计盘盈1 种", "农夫山泉550ml", "盘点：200"}, {"总计正常1 种", "奥利奥饼干", "盘点：40"}};
		// Child 0 of the title group is skipped and children 1 to 3 are the loss, gain and normal
		// tabs, each matched to expected[tab - 1]. For example, tab 2 reads row 1 and must show
		// one line, 农夫山泉550ml counted at 200.
		for (int tab = 1; tab <= 3; tab++) {
			tabs.getChildAt(tab).performClick();
			assertEquals(1, lines.getAdapter().getCount());
			assertEquals(expected[tab - 1][0], text(act, R.id.tv_total));
			assertEquals(expected[tab - 1][1], row(lines, 0, R.id.tv_product_name));
			assertEquals(expected[tab - 1][2], row(lines, 0, R.id.tv_check));
		}
	}
}
