/*
 * Opens manual code entry from the scanner and checks that a blank code is refused with a toast
 * while the screen stays open. A code padded with spaces and submitted through the keyboard's Done
 * action is trimmed and returned with result code 1. Handing that result to the scanner makes the
 * scanner return the same code as its own result.
 */
package com.melvevo.employee.function.business.goodsManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melvevo.employee.Backend;
import com.melvevo.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductCodeInputActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		ScanCamera.beepPlays();
	}

	@Test
	public void typedCodeGoesBackToTheScannerWhichActsOnIt() {
		Backend.login("shop001", "1001", "123456");
		Intent scanIntent = new Intent(RuntimeEnvironment.getApplication(), ProductScanAct.class);
		ProductScanAct scan = Robolectric.buildActivity(ProductScanAct.class, scanIntent).setup().get();
		scan.findViewById(R.id.btn_input_code).performClick();
		Intent inputIntent = shadowOf(scan).getNextStartedActivity();
		ProductCodeInputAct input = Robolectric.buildActivity(ProductCodeInputAct.class, inputIntent).setup().get();
		EditText code = input.findViewById(R.id.et_code);

		code.setText("   ");
		input.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入商品码", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		code.setText(" 6901234567892 ");
		// The Done action submits just as the button does, and the surrounding spaces are trimmed
		// away.
		code.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, shadowOf(input).getResultCode());
		assertEquals("6901234567892", shadowOf(input).getResultIntent().getStringExtra("code"));

		// Result code 1, not RESULT_OK, is what the scanner receives and acts on here.
		shadowOf(scan).receiveResult(inputIntent, 1, shadowOf(input).getResultIntent());
		assertEquals("6901234567892", shadowOf(scan).getResultIntent().getStringExtra("code"));
	}
}
