/*
 * Common interface that each printer backend implements, for formatted lines or raw bytes.
 */
package com.melvevo.printer;

import java.util.List;

public interface PrintDriver {

	/**
	 * 根据行数组进行打印操作
	 */
	void print(List<PrintLine> lines);

	/**
	 * 打印字节流
	 */
	void printBytes(byte[] bytes);
}
