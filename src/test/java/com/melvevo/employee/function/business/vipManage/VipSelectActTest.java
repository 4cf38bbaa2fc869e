/*
 * Opens the member picker the way the offline POS screen does, then checks search and adding a
 * member. The add screen is built from the Intent the picker started. Its result is fed back with
 * receiveResult, so the picker reloads with a keyword already typed. Searches answer
 * asynchronously, so each check waits on the adapter count.
 */
package com.melvevo.employee.function.business.vipManage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.function.pos.MPosAct2Offline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipSelectActTest {
	private VipSelectAct vips;
	private ListView rows;

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		// The picker is started from the POS screen's member button, so it receives the same
		// Intent as in the app.
		MPosAct2Offline pos = Robolectric.buildActivity(MPosAct2Offline.class).setup().get();
		pos.findViewById(R.id.iv_select_vip).performClick();
		vips = Robolectric.buildActivity(VipSelectAct.class, shadowOf(pos).getNextStartedActivity()).setup().get();
		rows = vips.findViewById(R.id.lv_vip);
	}

	@Test
	public void searchFindsMembersByNameOrPhone() {
		// With an empty keyword the list shows two members.
		search("");
		Backend.waitUntil(() -> rows.getAdapter().getCount() == 2);
		// A full phone number narrows the list to one member.
		search("13900000002");
		Backend.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("钱多多", ((NObj_VipInfoApp) rows.getAdapter().getItem(0)).vip_name);
	}

	@Test
	public void aNewMemberNeedsNameAndAFreshPhoneAndIsThenFound() {
		vips.findViewById(R.id.btn_new_vip).performClick();
		Intent toAdd = shadowOf(vips).getNextStartedActivity();
		VipAddAct add = Robolectric.buildActivity(VipAddAct.class, toAdd).setup().get();
		// Validation runs in order: name, then phone, then the server's duplicate-phone check,
		// which answers asynchronously.
		add.findViewById(R.id.btn_ok).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("孙丽");
		add.findViewById(R.id.btn_ok).performClick();
		assertEquals("手机不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_tel)).setText("13900000001");
		add.findViewById(R.id.btn_ok).performClick();
		// 13900000001 already belongs to a member, so the server refuses it.
		Backend.waitUntil(() -> "该手机号已是会员".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.et_tel)).setText("13900000003");
		add.findViewById(R.id.btn_ok).performClick();
		// A successful add finishes the add screen.
		Backend.waitUntil(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		((EditText) vips.findViewById(R.id.et_keyword)).setText("孙丽");
		// The keyword is set before the result is delivered, so the reload that the result
		// triggers searches for the new name.
		shadowOf(vips).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		Backend.waitUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals("13900000003", ((NObj_VipInfoApp) rows.getAdapter().getItem(0)).vip_phone);
	}

	/**
	 * Sets the keyword and taps the search text; callers wait for the result themselves.
	 */
	private void search(String keyword) {
		((EditText) vips.findViewById(R.id.et_keyword)).setText(keyword);
		vips.findViewById(R.id.tv_search_vip).performClick();
	}
}
