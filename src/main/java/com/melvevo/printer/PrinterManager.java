/*
 * Sends print jobs to a driver chosen afresh on every call, from the connector state and the saved
 * printer settings. printText wraps a single line, and printItems and printBytes pick the driver.
 * When no driver matches, the job is dropped without error. Printer addresses live in the
 * "printer" preferences file, which needs the context that init sets.
 */
package com.melvevo.printer;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.printer.bluetooth.BluetoothPrinter;
import com.melvevo.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印管理器，打印时按当前连接的设备选择打印驱动器
 */
public class PrinterManager {
	private static PrinterManager instance = new PrinterManager();

	private Context context = null;

	public static PrinterManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void printItems(List<PrintLine> lines) {
		PrintDriver driver = getDriver();
		if (driver != null) {
			driver.print(lines);
		}
	}

	public void printBytes(byte[] bytes) {
		PrintDriver driver = getDriver();
		if (driver != null) {
			driver.printBytes(bytes);
		}
	}

	public void printText(String text, int width) {
		PrintLine line = new PrintLine(text);
		line.setWidth(width);
		List<PrintLine> lines = new ArrayList<PrintLine>();
		lines.add(line);
		printItems(lines);
	}

	/**
	 * 网络小票机IP地址
	 */
	public String getPrinterName() {
		return getPrefs().getString("printer_name", "");
	}

	public void setPrinterName(String ip) {
		getPrefs().edit().putString("printer_name", ip).commit();
	}

	/**
	 * 后厨网络打印机IP地址
	 */
	public String getKitchenPrinterName() {
		return getPrefs().getString("kitchen_printer_name", "");
	}

	public void setKitchenPrinterName(String ip) {
		getPrefs().edit().putString("kitchen_printer_name", ip).commit();
	}

	private SharedPreferences getPrefs() {
		// Requires init to have run, because context is null until then.
		return context.getSharedPreferences("printer", Context.MODE_PRIVATE);
	}

	/**
	 * 选择打印驱动器：云POS原生服务 > Seuic原生服务 > 网络小票机 > 蓝牙小票机 > 第三方打印应用，都没有时返回null
	 */
	private PrintDriver getDriver() {
		// Connector types 1 and 2 take priority over any saved printer. Type 3 is tried only after
		// both saved-printer checks come up empty. Example: with type 3 and a saved Bluetooth
		// name, EscPosDriver is used.
		int type = ConnectorRegistry.getInstance().getConnectedType();
		if (type == 1) {
			return new AidlPrintDriver();
		}
		if (type == 2) {
			return new ServicePrintDriver();
		}
		String address = getPrinterName();
		if (!FormatUtils.isEmpty(address)) {
			NetworkPrintDriver driver = new NetworkPrintDriver();
			driver.address = address;
			return driver;
		}
		if (!FormatUtils.isEmpty(BluetoothPrinter.getInstance().getDeviceName())) {
			return new EscPosDriver();
		}
		if (type == 3) {
			IntentPrintDriver driver = new IntentPrintDriver();
			driver.context = context;
			return driver;
		}
		return null;
	}
}
