/*
 * Keeps a flag that turns true once AppInfo.isAvailable succeeds inside connect. Nothing here sets
 * it back to false, and an exception leaves it unchanged.
 */
package com.melvevo.connector;

import android.content.Context;

import com.melvevo.util.AppInfo;

/**
 * 检查应用是否可用
 */
public class AppServiceChecker {
	protected boolean connected = false;

	public boolean isConnected() {
		return connected;
	}
	
	public boolean connect(Context context) {
		try {
			if (AppInfo.isAvailable(context, "")) {
				connected = true;
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}
}
