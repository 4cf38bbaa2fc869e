/*
 * Keeps one static Activity reference: register replaces it and unregister clears it.
 */
package com.melvevo.util;

import android.app.Activity;

/**
 * 记录当前的扫码界面
 */
public class ActivityHelper {

	private static Activity current;

	public static void register(Activity activity) {
		current = activity;
	}

	public static void unregister() {
		current = null;
	}
}
