/*
 * Tests of PrinterManager and ConnectorRegistry: which device gets printed output, and in what
 * form. Each test sets up one kind of fake device and prints, then checks what that device
 * recorded. The devices are a service returned from bindService, a bonded Bluetooth device, or a
 * NetworkPrinter on the local address. setUp logs in as staff 1002 and makes bindService connect
 * at once. The @After method disconnects every bound connection. totalLine and totalLineBytes pair
 * one PrintLine with the bytes the byte drivers are expected to emit for it.
 */
package com.melvevo.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.cloudpos.aidl.service.MidService;
import com.cloudpos.aidl.service.printer.PrintItem;
import com.cloudpos.aidl.service.printer.PrintListener;
import com.cloudpos.aidl.service.printer.PrinterService;
import com.ixsavo.service.Printer;
import com.ixsavo.service.PrinterListener;
import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.employee.Backend;
import com.melvevo.employee.NetworkPrinter;
import com.melvevo.employee.comm.helper.PrintHelper;
import com.melvevo.printer.bluetooth.BluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Which device a receipt goes to, and what each driver sends it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Backend.fresh();
		Backend.login("shop001", "1002", "123456");
		// bindService calls onServiceConnected synchronously, so connectAll has its connection by
		// the time the getConnectedType assertions run.
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
	}

	@After
	public void unbindDevices() {
		// Every connection still bound is reported disconnected, so a device bound in one test
		// does not stay connected after it.
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
			c.onServiceDisconnected(null);
		}
	}

	/** A line as the drivers take it: centred, bold, double size. */
	private static List<PrintLine> totalLine() {
		PrintLine line = new PrintLine("合计：9.90\r\n");
		line.setAlignment(PrintLine.Alignment.CENTER);
		line.setBold(true);
		line.setWidth(2);
		return new ArrayList<>(Collections.singletonList(line));
	}

	private static byte[] totalLineBytes() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Expected bytes are a fixed leading group, the GBK-encoded text, then a fixed trailing
		// group. Both byte paths below are compared against exactly this array.
		b.write(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x45, 0x01, 0x1D, 0x21, 0x11});
		b.write("合计：9.90\r\n".getBytes("GBK"));
		b.write(new byte[]{0x1B, 0x45, 0x00});
		return b.toByteArray();
	}

	@Test
	public void cloudPosTerminalIsBoundAndTakesThePrintLines() {
		List<PrintItem> printed = new ArrayList<>();
		PrinterService.Stub printerService = new PrinterService.Stub() {
			@Override
			public void print(List<PrintItem> items, PrintListener listener) {
				printed.addAll(items);
			}
		};
		// The action is registered with the package manager so it resolves. The package-specific
		// intent is what bindService answers, with a MidService stub whose getPrinter returns the
		// recording service.
		Intent bind = new Intent("lkl_cloudpos_mid_service").setPackage("com.lakala.cloudpos");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.lakala.cloudpos";
		info.serviceInfo.name = "MidService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("lkl_cloudpos_mid_service"), info);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.lakala.cloudpos", "MidService"),
				new MidService.Stub() {
					@Override
					public IBinder getPrinter() {
						return printerService;
					}
				});
		// A network printer name is set too, with nothing listening; the receipt still ends up as
		// items in the bound service.
		PrinterManager.getInstance().setPrinterName("127.0.0.1");

		ConnectorRegistry.getInstance().connectAll(app);
		// The connected type is 1 for this service, 2 for the other bound service, and 0 in the
		// Bluetooth test where nothing is bound.
		assertEquals(1, ConnectorRegistry.getInstance().getConnectedType());
		// The receipt arrives as three items: a centred, bold store name at size 24, a second item
		// at size 16, and a left-aligned body. The body starts with the order text, then operator
		// 1002 from setUp's login.
		PrintHelper.instance().printCateringReceipt("订单：T001");

		assertEquals(3, printed.size());
		assertEquals("美佳二店", printed.get(0).getText());
		assertEquals(PrintItem.Align.CENTER, printed.get(0).getAlign());
		assertTrue(printed.get(0).isBold());
		assertEquals(24, printed.get(0).getSize());
		assertEquals(16, printed.get(1).getSize());
		assertEquals(PrintItem.Align.LEFT, printed.get(2).getAlign());
		assertTrue(printed.get(2).getText().startsWith("订单：T001\r\n操作员：1002\r\n"));
	}

	@Test
	public void seuicTerminalGetsTheEscPosBytesFromItsPrinterBinder() throws Exception {
		List<byte[]> printed = new ArrayList<>();
		Printer.PrinterStub printer = new Printer.PrinterStub() {
			@Override
			public void printData(PrinterListener listener, byte[] data) {
				printed.add(data);
			}
		};
		IBinder device = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				// Every transaction is answered without an exception and with a binder: the
				// recording printer for code 6, a blank Binder for any other code.
				reply.writeNoException();
				reply.writeStrongBinder(code == 6 ? printer : new Binder());
				return true;
			}
		};
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.seuic.android.PosdService").setPackage("com.seuic.android"),
				new ComponentName("com.seuic.android", "PosdService"), device);

		ConnectorRegistry.getInstance().connectAll(app);
		assertEquals(2, ConnectorRegistry.getInstance().getConnectedType());
		PrinterManager.getInstance().printItems(totalLine());

		// One printData call carries the whole line as a single byte array.
		assertEquals(1, printed.size());
		assertArrayEquals(totalLineBytes(), printed.get(0));
	}

	@Test
	public void networkPrinterComesBeforeTheBluetoothOne() throws Exception {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("XP-58");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		// The device is connected and its name saved, yet it does not count as a connector, as the
		// next assertion shows.
		BluetoothPrinter.getInstance().connect(device);
		BluetoothPrinter.getInstance().saveDeviceName("XP-58");
		// The sink collects whatever is written to the socket created for this UUID.
		InputStream bluetooth = shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
		assertEquals(0, ConnectorRegistry.getInstance().getConnectedType());

		try (NetworkPrinter network = new NetworkPrinter()) {
			PrinterManager.getInstance().setPrinterName("127.0.0.1");
			PrinterManager.getInstance().printItems(totalLine());
			// Network output arrives asynchronously, so the test waits for it; the Bluetooth sink
			// must still be empty.
			Backend.waitUntil(() -> network.bytes().length > 0);
			assertArrayEquals(totalLineBytes(), network.bytes());
			assertEquals(0, bluetooth.available());

			// Once the printer name changes, the same lines go to Bluetooth, and the network
			// printer holds only the first copy.
			PrinterManager.getInstance().setPrinterName("");
			PrinterManager.getInstance().printItems(totalLine());
			byte[] sent = new byte[bluetooth.available()];
			bluetooth.read(sent);
			assertArrayEquals(totalLineBytes(), sent);
			assertEquals(totalLineBytes().length, network.bytes().length);
		} finally {
			// The saved device name is reset even if an assertion fails, so it does not stay saved
			// after this test.
			BluetoothPrinter.getInstance().saveDeviceName("");
		}
	}
}
