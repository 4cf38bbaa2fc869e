/*
 * Exercises the detail screen for table A2, which setUp opens afresh through the 桌位 tab. Each test
 * acts through dish menus, dialogs and buttons, then polls the server's open order for table id 2
 * until it shows the change. Finally it checks the labels on screen. Paying, moving the order to
 * another table, clearing, and printing to a local NetworkPrinter are covered too.
 */
package com.melvevo.employee.function.pos;

import static com.melvevo.employee.function.pos.CateringSteps.dialog;
import static com.melvevo.employee.function.pos.CateringSteps.order;
import static com.melvevo.employee.function.pos.CateringSteps.pick;
import static com.melvevo.employee.function.pos.CateringSteps.press;
import static com.melvevo.employee.function.pos.CateringSteps.row;
import static com.melvevo.employee.function.pos.CateringSteps.tap;
import static com.melvevo.employee.function.pos.CateringSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.function.business.vipManage.VipSelectAct;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Table A2 of the seed: 宫保鸡丁 (微辣, served, 28.00) and 3 米饭 (cooking, 2.00), 3 people, remark 靠窗. */
@RunWith(RobolectricTestRunner.class)
public class CateringPosTableDetailActTest {
	private StubServer server;
	private CateringPosTableDetailAct act;
	/**
	 * Rows are read by asking its adapter for a new view, so they show the adapter's current data.
	 */
	private ListView dishes;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		CateringSteps.login();
		act = CateringSteps.detail(1);
		dishes = act.findViewById(R.id.lv_product);
	}

	private JsonObject dish(int i) {
		// Reads the server afresh on each call, so waits can poll it. Once the table is free,
		// order returns null and this throws a NullPointerException.
		return order(server, 2).getAsJsonArray("dish_list").get(i).getAsJsonObject();
	}

	/** Taps dish i and picks an action of its menu (催菜, 上菜, 退菜, 做法/口味, 取消做法/口味). */
	private void act(int i, int action) {
		tap(dishes, i);
		pick(act, "ListDialog", action);
	}

	private String shown(int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	@Test
	public void dishesAreRushedServedAndReturnedThenTheBillSettlesAndFreesTheTable() {
		assertEquals("宫保鸡丁(微辣)", row(dishes, 0, R.id.tv_dish_name));
		assertEquals("做菜中", row(dishes, 1, R.id.tv_status));
		act(1, 0);
		// The server status codes seen here are 2 after a rush, 3 after serving and 4 after a
		// return.
		Backend.waitUntil(() -> dish(1).get("c_status").getAsInt() == 2);
		assertEquals("催菜中", row(dishes, 1, R.id.tv_status));
		act(1, 1);
		Backend.waitUntil(() -> dish(1).get("c_status").getAsInt() == 3);
		act(0, 2);
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> dish(0).get("c_status").getAsInt() == 4);
		assertEquals("已退菜", row(dishes, 0, R.id.tv_status));
		// With 宫保鸡丁 returned, only the 3 米饭 at 2.00 count: 3.0 dishes and 6.0元.
		assertEquals("总计：3.0 菜，6.0元", shown(R.id.tv_summary));

		act.findViewById(R.id.btn_commit).performClick();
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(1, pay.getIntExtra("cartType", 0));
		PosPayAct payAct = Robolectric.buildActivity(PosPayAct.class, pay).setup().get();
		assertEquals("6", text(payAct.getWindow().getDecorView(), R.id.et_total_amt));
		payAct.findViewById(R.id.btn_commit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(payAct).getResultCode());
		// Robolectric does not pass a finished activity's result back by itself, so the payment
		// result is handed to the detail screen here. Only then does the order settle and the
		// screen finish.
		shadowOf(act).receiveResult(pay, Activity.RESULT_OK, shadowOf(payAct).getResultIntent());
		Backend.waitUntil(act::isFinishing);
		assertNull(order(server, 2));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
	}

	@Test
	public void flavoursPeopleAndRemarkAreSavedWithTheOrder() {
		act(1, 3);
		View flavours = dialog(act, "CateringPosDishFlavourDialog");
		GridView grid = flavours.findViewById(R.id.gv_flavour);
		// login emptied the flavour list, so the grid fills only when the flavours arrive; four
		// entries are awaited before the fourth is tapped.
		Backend.waitUntil(() -> grid.getAdapter().getCount() == 4);
		tap(grid, 3);
		((EditText) flavours.findViewById(R.id.cet_flavour)).setText("多放葱");
		flavours.findViewById(R.id.btn_commit).performClick();
		// The picked flavour and the typed text are joined with a comma, giving 少盐,多放葱.
		Backend.waitUntil(() -> "少盐,多放葱".equals(dish(1).get("flavour").getAsString()));
		assertEquals("米饭(少盐,多放葱)", row(dishes, 1, R.id.tv_dish_name));

		act(0, 3);
		// Dish 0 has been served, so its flavour action is refused with this toast.
		assertEquals("此菜已上桌！", ShadowToast.getTextOfLatestToast());
		act(1, 4);
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> dish(1).get("flavour").getAsString().isEmpty());

		act.findViewById(R.id.tv_qty).performClick();
		View people = dialog(act, "ConfirmNumericDialog");
		((EditText) people.findViewById(R.id.et_number)).setText("5");
		people.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(() -> order(server, 2).get("people_qty").getAsInt() == 5);
		act.findViewById(R.id.tv_remark).performClick();
		View remark = dialog(act, "ConfirmTextDialog");
		((EditText) remark.findViewById(R.id.et_sms)).setText("加急");
		remark.findViewById(R.id.btn_ok).performClick();
		Backend.waitUntil(() -> "加急".equals(order(server, 2).get("remark").getAsString()));
		assertEquals("5", shown(R.id.tv_qty));
	}

	@Test
	public void aMemberGetsMemberPricesUntilTakenOff() {
		act.findViewById(R.id.tv_select_vip).performClick();
		Intent select = shadowOf(act).getNextStartedActivity();
		assertEquals(VipSelectAct.class.getName(), select.getComponent().getClassName());
		NObj_VipInfoApp vip = new NObj_VipInfoApp();
		vip.vip_name = "张三";
		vip.vip_level = 1;
		shadowOf(act).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra(NObj_VipInfoApp.class.getName(), vip));
		press(act, "ConfirmDialog", R.id.btn_ok);
		// The member is built locally with level 1, and under it the 宫保鸡丁 price becomes 2600
		// instead of 2800.
		Backend.waitUntil(() -> order(server, 2).has("Vip") && dish(0).get("RealPrice").getAsDouble() == 2600);
		// 26.00 for 宫保鸡丁 plus 3 × 2.00 for 米饭 gives 32.0.
		assertEquals("会员：张三, 总计：4.0 菜，32.0元", shown(R.id.tv_summary));

		act.findViewById(R.id.tv_clear_vip).performClick();
		press(act, "ConfirmDialog", R.id.btn_ok);
		// Taking the member off asks for confirmation twice. press waits until each ConfirmDialog
		// is replaced, so this second press meets the second dialog.
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> !order(server, 2).has("Vip") && dish(0).get("RealPrice").getAsDouble() == 2800);
		assertEquals("非会员", shown(R.id.tv_select_vip));
	}

	@Test
	public void theOrderMovesToAnotherTableWhichIsThenCleared() {
		act.findViewById(R.id.btn_change_table).performClick();
		// Row 3 of the table picker leads to table id 4, named 雅间1, as the server order and the
		// title show.
		pick(act, "SearchListDialog", 3);
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> order(server, 4) != null);
		assertNull(order(server, 2));
		Backend.waitUntil(() -> "桌位详情(雅间1)".equals(shown(R.id.tv_title)));
		assertEquals(2, order(server, 4).getAsJsonArray("dish_list").size());

		JsonObject table = server.find("cateringTables", "id", 4);
		// With table 4's row removed from the server, the clear request fails; the same object is
		// added back for the second attempt.
		server.table("cateringTables").remove(table);
		act.findViewById(R.id.btn_clear).performClick();
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(() -> "清台失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());

		server.table("cateringTables").add(table);
		act.findViewById(R.id.btn_clear).performClick();
		press(act, "ConfirmDialog", R.id.btn_ok);
		Backend.waitUntil(act::isFinishing);
		assertNull(order(server, 4));
	}

	@Test
	public void theBillPrintsInTheKitchenAndOnTheReceiptPrinter() throws Exception {
		PrinterManager.getInstance().setKitchenPrinterName("127.0.0.1");
		// The try block closes the printer even when a wait fails.
		try (NetworkPrinter printer = new NetworkPrinter()) {
			act.findViewById(R.id.btn_print).performClick();
			// Only the kitchen printer name is set at this point. The printed 原价 is 34.00 = 28.00
			// + 3 × 2.00.
			pick(act, "ListDialog", 1);
			Backend.waitUntil(() -> printer.text().contains("热线：02088880003"));
			assertTrue(printer.text().contains("桌位：A2  人数：3"));
			assertTrue(printer.text().contains("宫保鸡丁(微辣)  已上菜\r\n  1  28.00/28.00  28.00"));
			assertTrue(printer.text().contains("原价：34.00 折扣价：34.00"));

			PrinterManager.getInstance().setPrinterName("127.0.0.1");
			act.findViewById(R.id.tv_qty).performClick();
			View people = dialog(act, "ConfirmNumericDialog");
			((EditText) people.findViewById(R.id.et_number)).setText("5");
			people.findViewById(R.id.btn_ok).performClick();
			Backend.waitUntil(() -> order(server, 2).get("people_qty").getAsInt() == 5);
			act.findViewById(R.id.btn_print).performClick();
			pick(act, "ListDialog", 0);
			// Waiting for 人数：5 tells the second print from the first, which showed 人数：3.
			Backend.waitUntil(() -> printer.text().contains("桌位：A2  人数：5"));
		}
	}
}
