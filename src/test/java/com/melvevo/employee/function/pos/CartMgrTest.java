/*
 * Checks the cart's pricing through the cashier screen. Each test gets a fresh stub server and an
 * open MPosAct2Offline from Cashier.open, scans codes, and reads prices straight from the default
 * cart's line list. The last test goes on through checkout and compares the sale row the server
 * holds once the upload queue has drained.
 */
package com.melvevo.employee.function.pos;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The cashier's rules: activity gifts and tiers, member price levels, weighed lines, and the sale order built. */
@RunWith(RobolectricTestRunner.class)
public class CartMgrTest {
	private StubServer server;
	private MPosAct2Offline pos;
	/**
	 * Bound when the test object is built, before setUp runs; assertions read it live after the
	 * scans.
	 */
	private final List<NObj_ProductEx> cart = CartMgr.GetDefaultCart().ProductExts;

	@Before
	public void setUp() throws Exception {
		server = Backend.fresh();
		pos = Cashier.open();
	}

	@Test
	public void buyTwoGetOneFreeAndATierDiscountPriceEachNewLine() {
		Cashier.find(pos, "6909000000103", "6909000000103", "6909000000103", "6909000000103");
		Cashier.find(pos, "6909000000104", "6909000000104", "6909000000104", "6909000000104", "6909000000104", "6909000000104");
		// Ten scans give ten lines, so repeated scans are not merged. Of the four 103 lines the
		// third is free, and the 104 lines drop to 400 on their second to fifth lines.
		assertEquals("[1000, 1000, 0, 1000, 500, 400, 400, 400, 400, 500]", prices());
		assertEquals(true, cart.get(2).Discounted);
	}

	@Test
	public void memberLevelPricesApplyToPlainLinesButWeighedLinesKeepTheirPrice() {
		Cashier.find(pos, "2000101012000", "6909000000103");
		Cashier.member(pos, server, 1);
		Cashier.dialog(pos, "ConfirmDialog").getView().findViewById(R.id.btn_ok).performClick();
		Cashier.find(pos, "6909000000104", "6909000000104", "2000101012000");
		assertEquals("[600, 850, 450, 400, 550]", prices());
		assertEquals(2.0, cart.get(4).BuyAmount, 0);
		assertEquals(800, CartMgr.GetVipPrice(cart.get(1).Product, 3), 0);
		assertEquals(900, CartMgr.GetVipPrice(cart.get(1).Product, 0), 0);
	}

	@Test
	public void theSaleOrderCarriesCentsLineTotalsAndTheNoBarcodeItem() {
		Cashier.find(pos, "2000101012000");
		((EditText) pos.findViewById(R.id.et_code)).setText("12.5");
		// The 12.5 left in the code box becomes a one-off item, which the second detail row
		// carries in cents as 1250.
		pos.findViewById(R.id.btn_nobarcode).performClick();
		PosPayAct pay = Cashier.pay(pos);
		pay.findViewById(R.id.btn_commit).performClick();
		Cashier.uploaded();
		JsonObject sale = server.table("sales").get(server.table("sales").size() - 1).getAsJsonObject();
		assertEquals("101 2.0 600 1200", Cashier.fields(sale.getAsJsonArray("DetailList").get(0).getAsJsonObject(), "PID", "SaleAmt", "SalePrice", "SaleRealPrice"));
		assertEquals("0 1.0 1250 1250", Cashier.fields(sale.getAsJsonArray("DetailList").get(1).getAsJsonObject(), "PID", "SaleAmt", "SalePrice", "SaleRealPrice"));
		// 1200 for the weighed line plus 1250 for the typed item makes the 2450.0 total.
		assertEquals("2450.0 2450.0 1 2450.0 2450.0,0.0", Cashier.fields(sale, "payrelMoney", "RealPay", "payType1", "payAmt1", "payDetail1"));
		assertEquals(48, server.find("products", "id", 101).getAsJsonObject("stock").get("1").getAsInt());
	}

	private String prices() {
		// Math.round turns each double price into a whole number, so 1000.0 prints as 1000 and the
		// result reads like "[1000, 0]"; an empty cart gives "[]".
		List<Long> prices = new ArrayList<>();
		for (NObj_ProductEx line : cart) {
			prices.add(Math.round(line.RealPrice));
		}
		return prices.toString();
	}
}
