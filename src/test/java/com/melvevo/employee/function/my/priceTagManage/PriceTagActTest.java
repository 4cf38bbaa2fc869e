/*
 * Drives the price-tag screen end to end against a stub backend: pick a store, collect tags from
 * the scan-gun screen and from the list the camera screen returns, delete one, submit, then clear.
 * Setup gives the cola code a second match through a package, so the gun screen has to ask which
 * product is meant. The submission is checked by reading the server's priceTags table as
 * store:product pairs, which shows the store picked at the start reaching each queued tag.
 */
package com.melvevo.employee.function.my.priceTagManage;

import static com.melvevo.employee.function.business.check.CheckSteps.confirm;
import static com.melvevo.employee.function.business.check.CheckSteps.dialog;
import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.row;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PriceTagUnderBean;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.stock.StockSteps;
import com.melvevo.employee.function.my.MySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PriceTagActTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a freshly seeded stub server, and later lines read and change it
		// through this handle.
		server = Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		// a 24-can case of cola carries the can's code, so that code finds two things
		server.find("products", "id", 1).add("packages", JsonParser.parseString(
				"[{\"package_product_id\":11,\"product_name\":\"可口可乐330ml*24\",\"product_code\":\"6901234567892\"}]"));
	}

	@Test
	public void tagsComeFromScanGunAndCameraAndAreSubmittedForTheChosenStore() {
		PriceTagAct act = MySteps.openFromMy(R.id.tv_price_tag, PriceTagAct.class);
		// Row 1 of the store dialog becomes the title and is the sid 2 that appears in the
		// submitted tags.
		pick(act, 1);
		assertEquals("美佳二店", text(act, R.id.tv_title));

		act.findViewById(R.id.scan_gun_btn).performClick();
		PriceTagScanGunAct gun = StockSteps.open(act, PriceTagScanGunAct.class);
		// Five digits are below the six-digit minimum, so the screen only shows the toast.
		StockSteps.scanGun(gun, "69034");
		assertEquals("请输入至少6位商品码，以便找到商品！", ShadowToast.getTextOfLatestToast());
		StockSteps.scanGun(gun, "6903456789014");
		// The lookup is asynchronous, so the test waits for the success toast instead of asserting
		// at once.
		Backend.waitUntil(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) gun.findViewById(R.id.et_code)).setText("6901234567892");
		gun.findViewById(R.id.bt_submit).performClick();
		// Setup attached a package with the same code, so two products match and a ListDialog
		// offers both; item 1 is the package.
		ListView choices = dialog(gun, "ListDialog").findViewById(R.id.lv_list);
		assertEquals("可口可乐330ml*24 - 多包装", choices.getAdapter().getItem(1));
		pick(gun, 1);
		gun.findViewById(R.id.ib_title_left).performClick();
		// Returning from the gun screen hands its result to the tag list, which then holds the
		// water and the cola package.
		StockSteps.back(act, gun);
		ListView tags = act.findViewById(R.id.lv_price_tag);
		assertEquals(2, tags.getCount());

		// the camera screen (ProductScanAct, scan mode 7) hands back what it scanned; the water again replaces the first
		act.findViewById(R.id.scan_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(ProductScanAct.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(7, scan.intent.getIntExtra("scanMode", 0));
		ArrayList<NObj_PriceTagUnderBean> scanned = new ArrayList<>();
		scanned.add(tag(3, "农夫山泉550ml", "6903456789014"));
		scanned.add(tag(6, "雪碧330ml", "6906789012347"));
		shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("priceTagProBeanList", scanned));
		// Two items come back but the water is already listed, so the count goes from 2 to 3
		// rather than 4, and the cola package stays at row 0.
		assertEquals(3, tags.getCount());
		assertEquals("品名：可口可乐330ml*24", row(tags, 0, R.id.tv_product_name));

		// Deleting row 0 after confirmation leaves pid 3 and pid 6 to submit.
		tags.getAdapter().getView(0, null, tags).findViewById(R.id.iv_delete).performClick();
		confirm(act);
		act.findViewById(R.id.submit_btn).performClick();
		dialog(act, "ConfirmDialog");
		assertEquals("价签提交成功！", text(dialog(act, "ConfirmDialog"), R.id.tv_msg));
		StringBuilder queued = new StringBuilder();
		for (JsonElement t : server.table("priceTags")) {
			queued.append(t.getAsJsonObject().get("sid").getAsInt()).append(':').append(t.getAsJsonObject().get("pid").getAsInt()).append(' ');
		}
		// Tags are queued in list order, each stamped with the chosen store: 2:3 then 2:6.
		assertEquals("2:3 2:6 ", queued.toString());
		confirm(act);

		// After confirmation the title's right action empties the list.
		act.findViewById(R.id.tv_title_right).performClick();
		confirm(act);
		assertEquals(0, tags.getCount());
	}

	private static NObj_PriceTagUnderBean tag(int pid, String name, String code) {
		NObj_PriceTagUnderBean t = new NObj_PriceTagUnderBean();
		t.pid = pid;
		t.product_name = name;
		t.product_code = code;
		return t;
	}
}
