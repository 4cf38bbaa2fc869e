/*
 * Walks from the stock list to returns, picks a store, opens the return cart and then its
 * scanner-gun entry screen. It checks both ways of entering a code there: the on-screen keypad and
 * the hidden field a scanner types into. A zero quantity is refused and the looked-up item is
 * cleared. A proper line, with its price and quantity typed on the keypad, is handed back through
 * back() and shows up in the cart. Each screen hop uses StockSteps.open, which needs the starting
 * activity to have just asked for that screen.
 */
package com.melvevo.employee.function.business.stockout;

import static com.melvevo.employee.function.business.check.CheckSteps.pick;
import static com.melvevo.employee.function.business.check.CheckSteps.text;
import static com.melvevo.employee.function.business.stock.StockSteps.back;
import static com.melvevo.employee.function.business.stock.StockSteps.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;
import com.melvevo.employee.function.business.stock.StockSteps;
import com.melvevo.employee.comm.bean.StockOutProBean;
import com.melvevo.employee.function.business.stock.StockListAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanGunStockOutActTest {
	/**
	 * Index i holds the button for digit i, so DIGITS[ch - '0'] maps a digit character to its key.
	 */
	private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

	/** Presses the keypad keys of the text. */
	private static void keys(ScanGunStockOutAct act, String typed) {
		for (char ch : typed.toCharArray()) {
			// '.' goes to btn_point and any other character is treated as a digit; a non-digit
			// would index outside DIGITS and throw.
			act.findViewById(ch == '.' ? R.id.btn_point : DIGITS[ch - '0']).performClick();
		}
	}

	@Test
	public void theKeypadAndTheHiddenFieldFillTheFormAZeroQuantityIsDroppedAndFinishReturnsTheLines() throws Exception {
		// There is no @Before here; the whole path from the stock list is built inside the test.
		Backend.fresh();
		Backend.login("shop001", "1001", "123456");
		StockListAct stockList = Robolectric.buildActivity(StockListAct.class, new Intent().setClass(RuntimeEnvironment.getApplication(), StockListAct.class)).setup().get();
		stockList.findViewById(R.id.action_button_out).performClick();
		StockOutListAct returns = open(stockList, StockOutListAct.class);
		returns.findViewById(R.id.btn_stock).performClick();
		// Store entry 0 must be picked in the chooser that btn_stock opened before the cart is
		// started.
		pick(returns, 0);
		StockOutAct cart = open(returns, StockOutAct.class);
		cart.findViewById(R.id.ib_code_scan_gun).performClick();
		ScanGunStockOutAct gun = open(cart, ScanGunStockOutAct.class);
		assertEquals("退货", text(gun, R.id.tv_title));

		// the code typed on the keypad is searched by "="; a zero quantity is refused and the item dropped
		keys(gun, "6901234567892");
		// Before any field is tapped, the keypad's digits land in tv_code.
		assertEquals("6901234567892", text(gun, R.id.tv_code));
		// btn_equal looks up the typed code; the name and the prefilled buying price arrive
		// asynchronously.
		gun.findViewById(R.id.btn_equal).performClick();
		Backend.waitUntil(() -> "可口可乐330ml".equals(text(gun, R.id.tv_name)));
		assertEquals("2.2", text(gun, R.id.et_price_buy));
		// The 0 typed after the lookup is the quantity that btn_next then refuses.
		keys(gun, "0");
		gun.findViewById(R.id.btn_next).performClick();
		assertEquals("退货数量不能为0", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(gun, R.id.tv_name));

		// a scanner types into the hidden field and sends Enter
		StockSteps.scanGun(gun, "6903456789014");
		Backend.waitUntil(() -> "农夫山泉550ml".equals(text(gun, R.id.tv_name)));
		// Tapping a field makes it the keypad's target; btn_clear empties the prefilled 2.2-style
		// price before 1.5 is typed.
		gun.findViewById(R.id.et_price_buy).performClick();
		gun.findViewById(R.id.btn_clear).performClick();
		keys(gun, "1.5");
		assertEquals("1.5", text(gun, R.id.et_price_buy));
		gun.findViewById(R.id.et_stockout_num).performClick();
		// The trailing point does not show up, so "4." leaves a quantity of 4.
		keys(gun, "4.");
		assertEquals("4", text(gun, R.id.et_stockout_num)); // return quantities are whole
		// The title's right button finishes the gun screen. back() requires that and passes the
		// screen's result to the cart.
		gun.findViewById(R.id.tv_title_right).performClick();
		back(cart, gun);

		ListView lines = cart.findViewById(R.id.lv_product);
		assertEquals(1, lines.getCount());
		StockOutProBean line = (StockOutProBean) lines.getItemAtPosition(0);
		assertEquals(3, line.pid);
		assertEquals(4, line.qty);
		assertEquals("1.5", line.price);
		// total_price is a string. Parsing it checks 4 × 1.5 = 6 whatever its formatting.
		assertEquals(6.0, Double.parseDouble(line.total_price), 0);
	}
}
