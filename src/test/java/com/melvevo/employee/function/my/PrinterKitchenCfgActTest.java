package com.melvevo.employee.function.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterKitchenCfgActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("food001", "2001", "123456");
	}

	@Test
	public void kitchenPrinterIsTestedAndSavedApartFromTheReceiptPrinter() throws Exception {
		PrinterKitchenCfgAct act = MySteps.openFromMy(R.id.tv_setting_printer_kitchen, PrinterKitchenCfgAct.class);
		EditText ip = act.findViewById(R.id.cet_ipaddr);
		try (NetworkPrinter printer = new NetworkPrinter()) {
			ip.setText("127.0.0.1");
			act.findViewById(R.id.btn_test).performClick();
			Backend.waitUntil(() -> printer.text().contains("如果您能看到此小票，说明打印机配置成功了！"));
			assertTrue(printer.text().startsWith("\u001ba\u0001网口小票机打印测试"));
		}
		act.findViewById(R.id.tv_title_right).performClick();
		assertTrue(act.isFinishing());
		assertEquals("127.0.0.1", PrinterManager.getInstance().getKitchenPrinterName());
		assertEquals("", PrinterManager.getInstance().getPrinterName());
		PrinterKitchenCfgAct again = MySteps.openFromMy(R.id.tv_setting_printer_kitchen, PrinterKitchenCfgAct.class);
		assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.cet_ipaddr)).getText().toString());
	}
}
