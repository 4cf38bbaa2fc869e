/*
 * Turns PrintLine objects into one ESC/POS byte buffer and writes it to the shared
 * BluetoothPrinter; printBytes writes the caller's bytes unchanged. For each line it emits
 * alignment, optional bold on, a size command, the text, bold off and a closing line feed. concat
 * then joins everything for a single write.
 */
package com.melvevo.printer;

import com.melvevo.printer.bluetooth.BluetoothPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印驱动器，通过ESCPOS指令进行打印操作
 */
public class EscPosDriver implements PrintDriver {
	@Override
	public void print(List<PrintLine> lines) {
		// 连接蓝牙打印机
		BluetoothPrinter.getInstance().connectToPrinter();
		// Each print call asks the shared BluetoothPrinter to connect first, before any bytes are
		// built.
		try {
			List<byte[]> bytes = new ArrayList<byte[]>();
			for (PrintLine line : lines) {
				switch (line.alignment) {
				case LEFT:
					bytes.add(EscPosCommands.leftAlign());
					break;
				case RIGHT:
					bytes.add(EscPosCommands.rightAlign());
					break;
				case CENTER:
					bytes.add(EscPosCommands.centerAlign());
					break;
				default:
					// 默认居左显示
					bytes.add(EscPosCommands.leftAlign());
				}

				if (line.isBold()) {
					bytes.add(EscPosCommands.boldOn());
				}

				if (line.getWidth() != 8) {
					// 默认字号大小为8
					bytes.add(EscPosCommands.characterSize(line.getWidth()));
				}

				if (line.isUnderline()) {
					bytes.add(EscPosCommands.lineFeed());
				}

				// 添加文本
				bytes.add(EscPosCommands.encodeText(line.getContent()));
				if (line.isBold()) {
					bytes.add(EscPosCommands.boldOff());
				}
				// 内容不以换行结尾时补一个换行
				if (line.isWrap() && !line.getContent().endsWith("\n")) {
					// Example: "total" with wrap on gets one line feed, "total\n" gets none, and
					// with wrap off neither gets one.
					bytes.add(EscPosCommands.lineFeed());
				}
			}

			// 合并所有的字节
			byte[] data = EscPosCommands.concat(bytes);
			BluetoothPrinter.getInstance().write(data);
		} catch (Exception ex) {
		}
	}

	@Override
	public void printBytes(byte[] bytes) {
		try {
			BluetoothPrinter.getInstance().write(bytes);
		} catch (Exception ex) {
		}
	}
}
