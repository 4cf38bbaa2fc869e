/*
 * Wraps a BluetoothDevice for display in a list. toString shows the device name followed by its
 * address in parentheses.
 */
package com.melvevo.printer.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备列表项，列表显示设备名称和地址
 */
public class BluetoothDeviceItem {
	public BluetoothDevice device = null;

	public BluetoothDeviceItem(BluetoothDevice device) {
		this.device = device;
	}

	@Override
	public String toString() {
		return device.getName() + " (" + device.getAddress() + ")";
	}
}
