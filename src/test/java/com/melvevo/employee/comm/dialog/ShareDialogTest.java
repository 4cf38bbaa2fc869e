/*
 * Logs in as a cashier, opens the return order list and waits for the single row the stub server
 * serves. It then shares that order through the row's share popup and reads back what OnekeyShare
 * recorded for each platform.
 */
package com.melvevo.employee.comm.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.stockout.StockOutListAct;
import com.melvevo.employee.net.volleyHelp.BaseUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Order matters: fresh logs everyone out, then login goes through LoginAct to reach a
		// logged-in state.
		Backend.fresh();
		Backend.login("shop001", "1002", "123456");
	}

	@Test
	public void aReturnOrdersLinkIsSharedToQqAndWechat() {
		// 退货 from the stock-in tab, for the cashier's store 2
		StockOutListAct returns = Robolectric.buildActivity(StockOutListAct.class, new Intent(app, StockOutListAct.class)).setup().get();
		ListView list = returns.findViewById(R.id.lv_stockout);
		// The list is filled by a network answer delivered on Volley's threads; waitUntil pumps
		// the main looper until that answer arrives.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		// A null convertView makes the adapter inflate a new row, and its click listeners run
		// without the row being attached.
		View row = list.getAdapter().getView(0, null, list);
		String link = BaseUrl.stockOutShare + "3/TH202612020003";

		row.findViewById(R.id.iv_share).performClick();
		// Picking a platform closes this popup, as asserted below, so the second share must fetch
		// the newly shown popup.
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.ll_qq_friend).performClick();
		Map<String, Object> qq = OnekeyShare.getLastShared();
		assertEquals("QQ", qq.get("platform"));
		assertEquals(link, qq.get("titleUrl"));
		assertEquals("汇采通平台", qq.get("title"));
		assertEquals(false, share.isShowing());

		row.findViewById(R.id.iv_share).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
		Map<String, Object> wechat = OnekeyShare.getLastShared();
		assertEquals("Wechat", wechat.get("platform"));
		// WeChat carries the link as url, where QQ used titleUrl.
		assertEquals(link, wechat.get("url"));
		assertEquals("这是我通过汇采通平台给您下的进货单，快点击查看吧", wechat.get("text"));
	}
}
