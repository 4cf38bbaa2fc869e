/*
 * Converts PrintLine objects into the cloud printer service's PrintItem list and submits them in
 * one call, using the printer held by the registry's cloud connector. When that printer is not
 * bound yet, print returns without doing anything. Failures during conversion or submission are
 * discarded, so callers get no result.
 */
package com.melvevo.printer;

import android.os.RemoteException;

import com.cloudpos.aidl.service.printer.PrintItem;
import com.cloudpos.aidl.service.printer.PrintListener;
import com.cloudpos.aidl.service.printer.PrinterService;
import com.melvevo.connector.ConnectorRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 云POS原生打印驱动器，通过系统打印服务进行打印操作
 */
public class AidlPrintDriver implements PrintDriver {
	/**
	 * Listener passed with each job; both callbacks ignore the outcome.
	 */
	private class AidlCallback extends PrintListener.Stub {
		@Override
		public void onComplete() throws RemoteException {

		}

		@Override
		public void onError(int code) throws RemoteException {

		}
	};

	@Override
	public void print(List<PrintLine> lines) {
		PrinterService printer = ConnectorRegistry.getInstance().getCloudConnector().getCloudPrinter();

		if (printer == null) {
			return;
		}
		
		try {
			List<PrintItem> printLines = new ArrayList<PrintItem>();
			for (PrintLine line : lines) {
				// 添加文本
				PrintItem printLine = new PrintItem(line.getContent());
				switch (line.alignment) {
				case RIGHT:
					printLine.setAlign(PrintItem.Align.RIGHT);
					break;
				case CENTER:
					printLine.setAlign(PrintItem.Align.CENTER);
					break;
				case LEFT:
				default:
					// 默认居左显示
					printLine.setAlign(PrintItem.Align.LEFT);
				}

				printLine.setBold(line.isBold());
				// The PrintLine width is passed as the item size, and getHeight raises any height
				// under 26 to 26 before it reaches the item.
				printLine.setSize(line.getWidth());
				printLine.setUnderline(line.isUnderline());
				printLine.setOffset(line.getOffset());
				printLine.setLineHeight(line.getHeight());
				printLine.setSpacing(line.getSpacing());
				printLine.setWrap(line.isWrap());

				printLines.add(printLine);
			}

			// 提交给打印服务
			printer.print(printLines, new AidlCallback());
		} catch (Exception ex) {
		}
	}

	@Override
	public void printBytes(byte[] bytes) {
	}
}
