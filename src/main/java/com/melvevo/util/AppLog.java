/*
 * Forwards messages to android.util.Log at debug, info, warn or error level. The one-argument
 * methods use the fixed TAG.
 */
package com.melvevo.util;

import android.util.Log;

/**
 * 日志
 */
public class AppLog {

	private static final String TAG = "melvevo";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
