/*
 * Binds to a system service found by an Intent action, then keeps its binder and the printer
 * interface fetched from it. connect only starts and binds the service. The fields are filled
 * later, when the system calls onServiceConnected, so until then isConnected returns false and
 * getCloudPrinter returns null. A disconnect clears only cloudService, so isConnected turns false
 * while cloudPrinter keeps its last value.
 */
package com.melvevo.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.cloudpos.aidl.service.MidService;
import com.cloudpos.aidl.service.printer.PrinterService;

import java.util.List;

/**
 * 获取系统原生的服务，比如打印。
 */
public class CloudPosConnector {
	/**
	 * 原生的服务，通过它获取打印服务
	 */
	protected MidService cloudService = null;

	/**
	 * 打印服务
	 */
	protected PrinterService cloudPrinter = null;

	/**
	 * Receives the binder asynchronously after bindService. This object is the only code here that
	 * assigns cloudService and cloudPrinter.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			cloudService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				cloudService = MidService.Stub.asInterface(service);
				if (cloudService != null) {
					cloudPrinter = PrinterService.Stub.asInterface(cloudService.getPrinter());
				}
			} catch (Exception e) {
			}
		}
	};

	public boolean isConnected() {
		return cloudService != null;
	}

	public boolean connect(Context context) {
		try {
			// Skips binding again while a binder is held. The method returns true as soon as
			// bindService is called, before the binding result is known.
			if (cloudService == null) {
				Intent intent = new Intent();
				intent.setAction("lkl_cloudpos_mid_service");
				String pkgName = findServicePackage(context, intent);
				intent.setPackage(pkgName);
				context.startService(intent);
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 查找能响应该Intent的服务所在的包名，没有或不止一个时返回null
	 */
	public static String findServicePackage(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
		if (services != null && services.size() == 1) {
			return services.get(0).serviceInfo.packageName;
		}
		return null;
	}

	public PrinterService getCloudPrinter() {
		return cloudPrinter;
	}
}
