/*
 * Sends a byte array to a host on TCP port 9100, opening and closing a new socket on each attempt.
 */
package com.melvevo.printer;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 计算机局域网打印Socket帮助类
 */
public class SocketPrinter {
	private Socket socket = null;
	private Context context = null;

	/**
	 *  向Socket发送数据
	 *  
	 * @param data 要发送的数据
	 * @param address 接收端地址
	 * @throws IOException 
	 */
	public void writeToHost(byte[] data, String address) throws IOException {
		int count = 3;
		// Makes up to three attempts, dropping each failure and trying again. After three failures
		// the method returns normally without throwing.
		while (count-- > 0) {
			try {
				Socket socket = new Socket(address, 9100);

				OutputStream os = socket.getOutputStream();
				os.write(data, 0, data.length);
				os.flush();

				socket.close();
				break;
			} catch (Exception ex) {
			}
		}
	}
}
