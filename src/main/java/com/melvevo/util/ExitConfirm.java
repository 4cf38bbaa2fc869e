/*
 * Turns two back presses within two seconds into closing every activity through MyApp.finishAll.
 */
package com.melvevo.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.melvevo.employee.MyApp;

/**
 * 再按一次退出
 */
public class ExitConfirm {

	private static final long INTERVAL = 2000;
	/**
	 * Static, so a first press in one activity and a second in another still count as a pair. 0
	 * means no press is pending.
	 */
	private static long lastBackTime;

	/** 返回键：第一次提示，2 秒内再按则关闭所有界面；其它键返回 false */
	public static boolean handleBackKey(Activity activity, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Uptime does not jump when the wall clock is changed. For example, presses at 5000 and
		// 6500 ms are 1500 apart, under 2000, so the app closes.
		long now = SystemClock.uptimeMillis();
		if (lastBackTime > 0 && now - lastBackTime < INTERVAL) {
			lastBackTime = 0;
			MyApp.getInstance().finishAll();
		} else {
			lastBackTime = now;
			Toaster.showMessage(activity, "再按一次退出");
		}
		return true;
	}
}
