/*
 * Logs in, then opens the coupon management screen from the My screen and checks the address its
 * web view loads. It then opens the coupon check screen for one order id and checks that the HTML
 * it renders frames the check address with that id appended as eOrderId.
 */
package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.my.MySteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayMeituanCouponActTest {

	/**
	 * Each test starts from a fresh backend and a logged-in shop, whose settings supply the
	 * signKey and token found in both addresses.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void couponPagesOpenTheMerchantsMeituanAddresses() {
		PayMeituanCouponMgmtAct mgmt = MySteps.openFromMy(R.id.tv_meituan_mgmt, PayMeituanCouponMgmtAct.class);
		assertEquals("https://open-erp.meituan.com/coupon?signKey=mt-sign-0001&appAuthToken=YOUR_MEITUAN_APP_AUTH_TOKEN",
				shadowOf((WebView) mgmt.findViewById(R.id.wv_meituan)).getLastLoadedUrl());

		PayMeituanCouponAct check = Robolectric.buildActivity(PayMeituanCouponAct.class,
				new Intent(RuntimeEnvironment.getApplication(), PayMeituanCouponAct.class).putExtra("OrderId", "MT20261201001")).setup().get();
		// The check screen loads HTML data rather than a URL, so the page body is read and
		// searched for the iframe.
		String page = shadowOf((WebView) check.findViewById(R.id.wv_coupon)).getLastLoadData().data;
		assertTrue(page, page.contains("<iframe src=\"https://open-erp.meituan.com/checkcoupon?signKey=mt-sign-0001"
				+ "&appAuthToken=YOUR_MEITUAN_APP_AUTH_TOKEN&eOrderId=MT20261201001\">"));
	}
}
