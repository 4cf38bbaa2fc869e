/*
 * These tests cover the receipt-printer settings opened from 我的. The first refuses an IP out of
 * range, sends a test ticket to a local NetworkPrinter and checks its text, saves the address, and
 * finds it shown when the screen opens again. The second makes one paired Bluetooth device
 * available, picks it from the ListDialogG list, and clears the choice.
 */
package com.melvevo.employee.function.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.R;
import com.melvevo.printer.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PrinterCfgActTest {

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("shop001", "1001", "123456");
	}

	@Test
	public void networkPrinterIsTestedSavedAndShownNextTime() throws Exception {
		PrinterCfgAct act = MySteps.openFromMy(R.id.tv_setting_printer, PrinterCfgAct.class);
		EditText ip = act.findViewById(R.id.cet_ipaddr);
		// 256 is above the largest value an IPv4 octet can hold.
		ip.setText("256.1.1.1");
		act.findViewById(R.id.btn_save_network).performClick();
		assertEquals("您输入的IP地址不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		// The refused address leaves no printer saved, so the name is still empty.
		assertEquals("", PrinterManager.getInstance().getPrinterName());

		// The try block closes the local printer as soon as the test ticket has been checked.
		try (NetworkPrinter printer = new NetworkPrinter()) {
			ip.setText("127.0.0.1");
			act.findViewById(R.id.btn_test).performClick();
			assertEquals("已发送测试信息到小票机，请检查是否打印成功！", ShadowToast.getTextOfLatestToast());
			// The ticket is sent asynchronously, so the printer's received text is awaited.
			Backend.waitUntil(() -> printer.text().contains("如果您能看到此小票，说明打印机配置成功了！"));
			// The ticket's lines end in CR LF, and it names the cashier 1001 and the address
			// tested.
			assertTrue(printer.text().contains("收银员：1001\r\nIP地址：127.0.0.1"));
		}
		// Saving the tested address closes the screen.
		act.findViewById(R.id.btn_save_network).performClick();
		assertTrue(act.isFinishing());
		PrinterCfgAct again = MySteps.openFromMy(R.id.tv_setting_printer, PrinterCfgAct.class);
		// A new screen reads the saved address back into the field.
		assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.cet_ipaddr)).getText().toString());
	}

	@Test
	public void pairedBluetoothPrinterIsPickedAndCleared() {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("XP-58");
		// The adapter reports this single device as paired, so it is the only one offered in the
		// list.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		PrinterCfgAct act = MySteps.openFromMy(R.id.tv_setting_printer, PrinterCfgAct.class);
		TextView status = act.findViewById(R.id.tv_bt);
		assertEquals("当前未选择小票机", status.getText().toString());

		act.findViewById(R.id.btn_cfg_bt).performClick();
		// Running the main looper lets the dialog fragment commit before it is looked up by its
		// tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment list = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("ListDialogG");
		ListView lv = list.getView().findViewById(R.id.lv_list);
		// Each entry reads as the name followed by the address in parentheses.
		assertEquals("XP-58 (00:11:22:33:44:55)", lv.getAdapter().getItem(0).toString());
		shadowOf(lv).performItemClick(0);
		// The looper runs again so the pick reaches the status text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已选择：XP-58", status.getText().toString());

		// Cancelling clears the choice back to the status shown before.
		act.findViewById(R.id.btn_cancel_bt).performClick();
		assertEquals("当前未选择小票机", status.getText().toString());
	}
}
