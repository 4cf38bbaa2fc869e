/*
 * Covers the ways a line reaches the offline cash register: typed codes and names, the search pick
 * list, a product known only to the server, weighed codes, a typed no-barcode amount, the scanner,
 * the category browser and goods with serial numbers. It then edits a line's quantity, applies and
 * clears a member, and clears the cart. The checks read the commit button's label, which carries
 * the member, the item count and the total.
 */
package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.function.business.goodsManage.ProductScanAct;
import com.melvevo.employee.function.business.vipManage.VipSelectAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MPosAct2OfflineTest {
	private StubServer server;
	private MPosAct2Offline pos;
	private final List<NObj_ProductEx> cart = CartMgr.GetDefaultCart().ProductExts;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		pos = Cashier.open();
	}

	@Test
	public void codeOrNameAddsFromTheCacheTheServerAPickListAScaleCodeAndAnAmount() {
		Cashier.find(pos, "可口");
		Cashier.find(pos, "330");
		((ListView) Cashier.dialog(pos, "SearchListDialog").getView().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
		// Added after the catalogue sync, so it is absent from the local cache and its code has to
		// be found on the server. Gson's parser accepts the unquoted keys and single quotes.
		server.table("products").add(JsonParser.parseString("{id:200,uid:1,cid:12,product_name:'怡宝纯净水',product_code:'6909000000200',"
				+ "pinyin_code:'ybcjs',sale_price:1.5,vip_price:1.5,is_weigh:0,stock:{'2':10}}"));
		Cashier.find(pos, "6909000000200");
		// The server lookup finishes later, so the wait for three lines comes before the next
		// scan.
		Backend.waitUntil(() -> cart.size() == 3);
		Cashier.find(pos, "2000101012000");
		((EditText) pos.findViewById(R.id.et_code)).setText("12.5");
		pos.findViewById(R.id.btn_nobarcode).performClick();
		assertEquals("雪碧330ml", cart.get(1).Product.product_name);
		assertEquals("怡宝纯净水", cart.get(2).Product.product_name);
		assertEquals(2.0, cart.get(3).BuyAmount, 0);
		assertEquals(1250, cart.get(4).RealPrice, 0);
		// The count is 1 + 1 + 1 + 2.0 weighed + 1 typed = 6.000.
		assertEquals("收款(共6.000件, ￥33.00)", commitText());
	}

	@Test
	public void scanCategoryPickerAndSerialNumberAddProducts() {
		pos.findViewById(R.id.ib_code_scan).performClick();
		Intent scan = shadowOf(pos).getNextStartedActivity();
		assertEquals(ProductScanAct.class.getName(), scan.getComponent().getClassName());
		// The scanner activity is never run; its result is handed back with the code in the "code"
		// extra.
		shadowOf(pos).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "6903456789014"));
		Backend.waitUntil(() -> cart.size() == 1);

		pos.findViewById(R.id.ib_code_cat).performClick();
		Intent toCat = shadowOf(pos).getNextStartedActivity();
		PosProductCategoryAct cat = Robolectric.buildActivity(PosProductCategoryAct.class, toCat).setup().get();
		ListView children = cat.findViewById(R.id.ag_lv_second);
		Backend.waitUntil(() -> children.getAdapter().getCount() == 2);
		children.performItemClick(null, 0, 0);
		Intent toSearch = shadowOf(cat).getNextStartedActivity();
		PosProductSearchAct search = Robolectric.buildActivity(PosProductSearchAct.class, toSearch).setup().get();
		ListView found = search.findViewById(R.id.lv_product);
		Backend.waitUntil(() -> found.getAdapter().getCount() == 2);
		found.performItemClick(null, 1, 1);
		// Results travel back one level at a time: the search screen's result reaches the category
		// screen first, and only then does the category screen have a result for the cash
		// register.
		shadowOf(cat).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(pos).receiveResult(toCat, shadowOf(cat).getResultCode(), shadowOf(cat).getResultIntent());
		assertEquals("雪碧330ml", cart.get(1).Product.product_name);

		Cashier.find(pos, "6909000000102");
		serialNumber("SN0009");
		// SN0009 is refused and no line is added, so the same code is scanned again with SN0001.
		Backend.waitUntil(() -> "获取串号失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		Cashier.find(pos, "6909000000102");
		serialNumber("SN0001");
		Backend.waitUntil(() -> cart.size() == 3);
		assertEquals("SN0001", cart.get(2).SN);
		assertEquals("收款(共3.000件, ￥3004.50)", commitText());
	}

	@Test
	public void aLineIsEditedAndAMembersPricesApplyUntilCleared() {
		Cashier.find(pos, "6909000000103");
		ListView lines = pos.findViewById(R.id.lv_product);
		lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_product_name).performClick();
		View more = Cashier.dialog(pos, "PosProductMoreDialog").getView();
		((EditText) more.findViewById(R.id.et_total_num)).setText("3");
		more.findViewById(R.id.btn_ok).performClick();
		// The edit sets the one line's quantity to 3: 3 × 10.00 = 30.00.
		assertEquals("收款(共3.000件, ￥30.00)", commitText());

		pos.findViewById(R.id.iv_select_vip).performClick();
		Intent toVip = shadowOf(pos).getNextStartedActivity();
		VipSelectAct vips = Robolectric.buildActivity(VipSelectAct.class, toVip).setup().get();
		((EditText) vips.findViewById(R.id.et_keyword)).setText("赵");
		vips.findViewById(R.id.tv_search_vip).performClick();
		ListView members = vips.findViewById(R.id.lv_vip);
		Backend.waitUntil(() -> members.getAdapter().getCount() == 1);
		members.performItemClick(null, 0, 0);
		shadowOf(pos).receiveResult(toVip, shadowOf(vips).getResultCode(), shadowOf(vips).getResultIntent());
		Cashier.dialog(pos, "ConfirmDialog").getView().findViewById(R.id.btn_ok).performClick();
		// After member prices are confirmed, the same three units cost 25.50, which is 8.50 each.
		assertEquals("收款(赵敏, 共3.000件, ￥25.50)", commitText());

		clear(R.id.btn_clear_vip);
		assertEquals("收款(共3.000件, ￥30.00)", commitText());
		clear(R.id.btn_clear_cart);
		assertEquals(0, cart.size());
	}

	private void serialNumber(String sn) {
		View dialog = Cashier.dialog(pos, "ConfirmTextDialog").getView();
		((EditText) dialog.findViewById(R.id.et_sms)).setText(sn);
		dialog.findViewById(R.id.btn_ok).performClick();
		// Idling the main looper runs what the dialog's OK posted before the test checks the toast
		// or the cart.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clear(int option) {
		pos.findViewById(R.id.iv_clear).performClick();
		Cashier.dialog(pos, "PosClearOptDialog").getView().findViewById(option).performClick();
		// The same idle, so the cleared member or cart is visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String commitText() {
		return ((Button) pos.findViewById(R.id.btn_commit)).getText().toString();
	}
}
