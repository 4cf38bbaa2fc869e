/*
 * Logs in two seeded merchants through LoginAct, builds MainAct from the Intent that login
 * started, and checks which bottom tab shows and is selected. A shop opens on the cashier tab; a
 * catering merchant opens on the tables tab.
 */
package com.melvevo.employee.function;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
	}

	@Test
	public void shopOpensOnTheCashierTab() {
		MainAct main = Robolectric.buildActivity(MainAct.class, Backend.login("shop001", "1001", "123456")).setup().get();
		// For a non-catering shop the tables button is hidden outright, not just left unchecked.
		assertEquals(View.GONE, main.findViewById(R.id.rb_catering).getVisibility());
		assertEquals(R.id.rb_pos, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
		assertEquals("收银", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void cateringMerchantOpensOnTheTablesTab() {
		// Same flow as the shop test; only the account differs.
		MainAct main = Robolectric.buildActivity(MainAct.class, Backend.login("food001", "2001", "123456")).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rb_catering).getVisibility());
		assertEquals(R.id.rb_catering, ((RadioGroup) main.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
		assertEquals("桌位", main.getTabHost().getCurrentTabTag());
	}
}
