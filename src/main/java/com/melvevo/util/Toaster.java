/*
 * Shows toasts on the main thread whatever the caller's thread. Every public method funnels into
 * toast, which either shows the toast at once or posts the same work to a Handler bound to the
 * main looper. Only showLong uses the long duration.
 */
package com.melvevo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用（非主线程时投递到主线程）
 */
public class Toaster {

	/**
	 * Bound to the main looper at class load, so posts from any thread run on the UI thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void showMessage(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		// The resource string is resolved on the caller's thread, before any hand-off.
		toast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showTip(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}

	private static void toast(final Context context, final String msg, final int duration) {
		// Compares looper identity, so a worker thread with its own looper still takes the post
		// path.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
