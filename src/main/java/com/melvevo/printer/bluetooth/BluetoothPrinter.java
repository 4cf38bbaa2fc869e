/*
 * Holds one RFCOMM socket to a paired Bluetooth printer and keeps the printer's name in the
 * "printer" preferences file. connectToPrinter finds the paired device whose name equals the saved
 * one and connects to it. write then sends raw bytes over the open socket.
 */
package com.melvevo.printer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.melvevo.employee.MyApp;
import com.melvevo.util.FormatUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙小票机，通过RFCOMM(SPP)连接已配对的设备
 */
public class BluetoothPrinter {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static BluetoothPrinter instance = new BluetoothPrinter();

	private BluetoothSocket socket = null;

	public static BluetoothPrinter getInstance() {
		return instance;
	}

	public BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 系统中已配对的蓝牙设备
	 */
	public List<BluetoothDeviceItem> getBondedPrinters(BluetoothAdapter adapter) {
		List<BluetoothDeviceItem> items = new ArrayList<BluetoothDeviceItem>();
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			items.add(new BluetoothDeviceItem(device));
		}
		return items;
	}

	public void connect(BluetoothDevice device) throws IOException {
		// Any earlier socket is closed first, so only one connection is kept. If the new connect
		// throws, socket stays null.
		if (socket != null) {
			socket.close();
			socket = null;
		}
		BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
		s.connect();
		socket = s;
	}

	/**
	 * 保存选择的小票机名称，空字符串表示取消
	 */
	public void saveDeviceName(String name) {
		MyApp.getContext().getSharedPreferences("printer", Context.MODE_PRIVATE).edit().putString("bt_printer_name", name).commit();
	}

	public String getDeviceName() {
		return MyApp.getContext().getSharedPreferences("printer", Context.MODE_PRIVATE).getString("bt_printer_name", "");
	}

	/**
	 * 未连接时，连接已保存名称的配对设备
	 */
	public void connectToPrinter() {
		if (socket != null && socket.isConnected()) {
			return;
		}
		String name = getDeviceName();
		BluetoothAdapter adapter = getAdapter();
		if (adapter == null || FormatUtils.isEmpty(name)) {
			return;
		}
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			// Devices are matched by name, so the first paired device with the saved name is used;
			// a device that reports no name never matches.
			if (name.equals(device.getName())) {
				try {
					connect(device);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// Stops after the first match, even if connecting to it failed.
				return;
			}
		}
	}

	public void write(byte[] data) throws IOException {
		OutputStream os = socket.getOutputStream();
		os.write(data);
		os.flush();
	}
}
