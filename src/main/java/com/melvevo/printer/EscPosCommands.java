/*
 * Builds fixed byte sequences for printer formatting, joins them into one buffer and encodes text
 * as GBK. The ESC/POS drivers collect these pieces for each line and send the result of concat.
 * Each method returns a new array on every call.
 */
package com.melvevo.printer;

import java.util.List;

public class EscPosCommands {
	public static byte[] lineFeed() {
		byte[] result = new byte[] { 0x0A };

		return result;
	}

	public static byte[] boldOn() {
		byte[] result = new byte[] { 0x1B, 0x45, 0x01 };

		return result;
	}

	public static byte[] boldOff() {
		byte[] result = new byte[] { 0x1B, 0x45, 0x00 };

		return result;
	}

	public static byte[] leftAlign() {
		byte[] result = new byte[] { 0x1B, 0x61, 0x00 };

		return result;
	}

	public static byte[] centerAlign() {
		byte[] result = new byte[] { 0x1B, 0x61, 0x01 };

		return result;
	}

	public static byte[] rightAlign() {
		byte[] result = new byte[] { 0x1B, 0x61, 0x02 };

		return result;
	}

	/**
	 * Example: size 3 gives third byte 0x22 and size 8 gives 0x77, while 1 or any unlisted value,
	 * such as 0 or 9, gives 0x00.
	 */
	public static byte[] characterSize(int size) {
		int value = 0;
		switch (size) {
		case 2:
			value = 0x11;
			break;
		case 3:
			value = 0x22;
			break;
		case 4:
			value = 0x33;
			break;
		case 5:
			value = 0x44;
			break;
		case 6:
			value = 0x55;
			break;
		case 7:
			value = 0x66;
			break;
		case 8:
			value = 0x77;
			break;
		case 1:
		default:
			value = 0x00;
			break;
		}
		byte[] result = new byte[] { 0x1D, 0x21, (byte) value };

		return result;
	}

	public static byte[] reset() {
		byte[] result = new byte[] { 0x1B, 0x40 };

		return result;
	}

	/**
	 * 将多个字节连接起来
	 * 
	 * @param datas 字节组成的List
	 * @return 所有组合起来的字节
	 */
	public static byte[] concat(List<byte[]> datas) {
		// Works in two passes: the first sums the lengths so the result is allocated once, and the
		// second copies each array in list order. An empty list yields a zero-length array.
		int length = 0;
		for (int i = 0; i < datas.size(); i++) {
			length += datas.get(i).length;
		}
		byte[] data = new byte[length];
		int k = 0;
		for (int i = 0; i < datas.size(); i++) {
			int index = 0;
			while (index < datas.get(i).length) {
				data[k] = datas.get(i)[index];
				k++;
				index++;
			}
		}
		for (int i = 0; i < k; i++) {
		}
		return data;
	}

	/**
	 * 字符串转换为字节
	 */
	public static byte[] encodeText(final String text) {
		// A null text or an unsupported charset ends in the catch and gives an empty array instead
		// of an exception.
		try {
			return text.getBytes("GBK");
		} catch (Exception ex) {
		}

		return new byte[] {};
	}
}
