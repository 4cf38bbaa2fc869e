/*
 * Binds to a device service by a fixed package and action, then fetches a printer interface from
 * the returned binder. The fields are set only when the system calls onServiceConnected, so
 * getSeuicPrinter returns null until then. A disconnect clears seuicService but not seuicPrinter.
 */
package com.melvevo.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixsavo.service.DeviceService;
import com.ixsavo.service.Printer;

/**
 * 连接设备系统原生的服务，主要是打印功能
 */
public class SeuicServiceConnector {
	/**
	 * 原生的服务
	 */
	protected DeviceService seuicService = null;

	/**
	 * 打印服务
	 */
	protected Printer seuicPrinter = null;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				seuicService = DeviceService.Stub.asInterface(service);
				if (seuicService != null) {
					seuicPrinter = Printer.PrinterStub.asInterface(seuicService.getPrinterBinder());
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			seuicService = null;
		}
	};

	public boolean isConnected() {
		return seuicService != null;
	}

	public boolean connect(Context context) {
		try {
			if (seuicService == null) {
				Intent intent = new Intent();
				intent.setPackage("com.seuic.android");
				intent.setAction("com.seuic.android.PosdService");
				// A failing startService is ignored on its own, so bindService is still attempted.
				try {
					context.startService(intent);
				} catch (Exception ex) {
				}
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public Printer getSeuicPrinter() {
		return seuicPrinter;
	}
}
