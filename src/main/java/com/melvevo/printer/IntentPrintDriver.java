/*
 * Sends each PrintLine as its own Activity start, carrying the line as a JSON map in the
 * print_content extra. Only content and alignment come from the PrintLine; size, offset, bold,
 * italic and height are fixed strings. The public context must be set before print, otherwise the
 * resulting exception is swallowed and nothing is sent.
 */
package com.melvevo.printer;

import android.content.Context;
import android.content.Intent;

import com.melvevo.json.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对接第三方开放打印服务，仅可进行文本类的打印，对于其他字节数据不支持
 */
public class IntentPrintDriver implements PrintDriver {

	/**
	 * 当前上下文，用于启动Activity界面
	 */
	public Context context = null;

	@Override
	public void print(List<PrintLine> lines) {
		try {
			List<Map<String, String>> printLines = new ArrayList<Map<String, String>>();
			for (PrintLine line : lines) {
				// 添加文本
				Map<String, String> printLine = new HashMap<String, String>();
				printLine.put("content-type", "txt");

				switch (line.alignment) {
				case RIGHT:
					printLine.put("position", "right");
					break;
				case CENTER:
					printLine.put("position", "center");
					break;
				case LEFT:
				default:
					// 默认居左显示
					printLine.put("position", "left");
				}

				printLine.put("content", line.getContent());
				printLine.put("size", "3");
				printLine.put("offset", "0");
				printLine.put("bold", "0");
				printLine.put("italic", "0");
				printLine.put("height", "-1");

				// One Intent per line, so a job of three lines starts three Activities.
				Intent intent = new Intent();
				intent.putExtra("print_content", GsonUtil.toJson(printLine));
				context.startActivity(intent);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void printBytes(byte[] bytes) {
	}
}
