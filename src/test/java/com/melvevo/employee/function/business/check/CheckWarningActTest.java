/*
 * Builds one pending check line for product 1 in the logged-in user's store and saves it through
 * CheckHelper. The warning screen is then opened with the same list as an extra. The test reads
 * the difference explanation dialog, recounts the line to 45 and submits it through the confirm
 * dialog. Afterwards the activity is finishing, the server's stock is 45, the saved list is empty,
 * and the checks table's fourth row carries the user's name.
 */
package com.melvevo.employee.function.business.check;

import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.count;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.tap;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.helper.CheckHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckWarningActTest {

	@Test
	public void theGivenLinesAreCountedAndSubmittedAsACheck() throws Exception {
		StubServer server = Backend.fresh();
		Backend.login("shop001", "1002", "123456");
		Context app = RuntimeEnvironment.getApplication();
		NObj_ProductCheck line = new NObj_ProductCheck();
		line.sid = MyApp.getCurrentUser().curStore().id;
		line.product_id = 1;
		line.product_name = "可口可乐330ml";
		line.stock_qty = "48";
		line.stay_qty = "0";
		// The line arrives counted at 48 against an original 50, so it already shows a difference
		// before the recount.
		line.checkType = 2;
		line.orig_stock_qty = "50";
		line.orig_stay_qty = "0";
		ArrayList<NObj_ProductCheck> lines = new ArrayList<>();
		lines.add(line);
		// The list is saved first so the test can prove that submitting clears it: getCheckList
		// must return nothing at the end.
		CheckHelper.saveCheckList(app, lines);

		CheckWarningAct act = Robolectric.buildActivity(CheckWarningAct.class,
				new Intent(app, CheckWarningAct.class).putExtra("productCheckList", lines)).setup().get();
		// tv_title_right opens a ShowTextDialog titled with the explanation of check differences.
		act.findViewById(R.id.tv_title_right).performClick();
		assertEquals("盘点差异说明", text(dialog(act, "ShowTextDialog"), R.id.tv_title));
		ListView list = act.findViewById(R.id.lv_check_warning);
		assertEquals("原库存：50", row(list, 0, R.id.agi_tv_inventory_num_orig));
		tap(list, 0);
		// A count of 45 against the original 50 makes the row a loss (盘亏).
		count(act, "45");
		assertEquals("盘亏", row(list, 0, R.id.agi_tv_inventory_status));

		act.findViewById(R.id.btn_submit).performClick();
		confirm(act);
		Backend.waitUntil(() -> "盘点单已生成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(act.isFinishing());
		assertEquals(45, server.find("products", "id", 1).getAsJsonObject("stock").get("2").getAsInt());
		assertEquals(0, CheckHelper.getCheckList(app).size());
		// Index 3 is the fourth row of the checks table, which this test's assertions expect to
		// name 李强.
		assertEquals("李强", server.table("checks").get(3).getAsJsonObject().get("check_name").getAsString());
	}
}
