/*
 * Static helpers that read this app's package info and set up an activity's views. The version
 * lookups ask the PackageManager about the app's own package and fall back to 0 or "" when it is
 * not found. isAvailable uses the same lookup for any package name.
 */
package com.melvevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

/**
 * 应用信息及若干界面设置
 */
public class AppInfo {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 渠道号，传 0 */
	public static int getChannelId(Context context) {
		// Constant; the context argument is not read.
		return 0;
	}

	/** 指定包名的应用是否已安装 */
	public static boolean isAvailable(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 链接在当前 WebView 内打开 */
	public static void setupWebView(Activity activity, WebView webView) {
		// A bare WebViewClient is enough, because with a client set the WebView loads clicked
		// links itself.
		webView.setWebViewClient(new WebViewClient());
	}

	/** 扫码枪输入：输入框保持焦点，但不弹出软键盘 */
	public static void initInput(Activity activity, EditText input) {
		// The window mode keeps the keyboard hidden, and TYPE_NULL stops the field from opening
		// it. The field keeps focus, so key events still reach it.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		input.setInputType(InputType.TYPE_NULL);
		input.requestFocus();
	}
}
