/*
 * This test covers the catering flavour screen. After CateringSteps.login it opens the screen from
 * MyAct, and the grid loads four flavours from the cateringFlavours table. add types a name into
 * ConfirmTextDialog and confirms it. A name already listed is refused with a toast, while a new
 * one becomes the fifth grid item and the fifth table row. A long press followed by ConfirmDialog
 * deletes an item, and the one after it moves up.
 */
package com.melvevo.employee.function.my;

import static com.melvevo.employee.function.pos.CateringSteps.dialog;
import static com.melvevo.employee.function.pos.CateringSteps.press;
import static com.melvevo.employee.function.pos.CateringSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.pos.CateringSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CateringFlavourActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		CateringSteps.login();
	}

	/**
	 * The title's right button opens the ConfirmTextDialog; the name goes into its et_sms field
	 * before OK is pressed.
	 */
	private static void add(CateringFlavourAct act, String name) {
		act.findViewById(R.id.tv_title_right).performClick();
		View d = dialog(act, "ConfirmTextDialog");
		((EditText) d.findViewById(R.id.et_sms)).setText(name);
		d.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void flavoursAreListedAddedOnceAndDeletedByLongPress() {
		MyAct my = Robolectric.buildActivity(MyAct.class, new Intent(RuntimeEnvironment.getApplication(), MyAct.class)).setup().get();
		my.findViewById(R.id.tv_catering_flavour).performClick();
		CateringFlavourAct act = Robolectric.buildActivity(CateringFlavourAct.class, shadowOf(my).getNextStartedActivity()).setup().get();
		GridView grid = act.findViewById(R.id.gv_flavour);
		// Flavours arrive asynchronously; four is the seeded count, with 中辣 second.
		Backend.waitUntil(() -> grid.getAdapter().getCount() == 4);
		assertEquals("中辣", row(grid, 1, R.id.tv_flavour));

		add(act, "微辣");
		// The duplicate is refused without waiting, so the check happens before any request is
		// sent.
		assertEquals("该菜品口味已存在！", ShadowToast.getTextOfLatestToast());
		add(act, "麻辣");
		Backend.waitUntil(() -> grid.getAdapter().getCount() == 5);
		assertEquals("麻辣", row(grid, 4, R.id.tv_flavour));
		// The new flavour is stored on the server as well, at table index 4, right after the four
		// seeded rows.
		assertEquals("麻辣", server.table("cateringFlavours").get(4).getAsJsonObject().get("name").getAsString());

		// The listener is called directly for position 1, 中辣, with a null view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> grid.getAdapter().getCount() == 4);
		// With 中辣 gone, the flavour that followed it moves up to position 1.
		assertEquals("不要香菜", row(grid, 1, R.id.tv_flavour));
		assertEquals(4, server.table("cateringFlavours").size());
	}
}
