/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager.
 */
package com.melvevo.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Acts on the window the view is attached to, found through its window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** mode 为 "open" 时弹出，"close" 时收起；弹出稍作延迟，界面创建时调用也能生效 */
	public static void toggleKeyboard(final View view, String mode) {
		if ("open".equals(mode)) {
			// Focus comes first because showSoftInput acts on the view that has input focus. Modes
			// other than "open" and "close", null included, do nothing.
			view.requestFocus();
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 300);
		} else if ("close".equals(mode)) {
			hideKeyboard(view);
		}
	}
}
