/*
 * Base for plain dialogs in the app's dialog style. The constructor sets whether the dialog can be
 * cancelled. onCreate inflates initViewId, sets it as the content, then calls initView with the
 * root and then initData, so subclasses find their views before filling them.
 */
package com.melvevo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melvevo.employee.R;

/**
 * Base of the app's plain dialogs: inflates initViewId(), then calls initView(root) and initData().
 */
public abstract class BaseDialog extends Dialog {
	protected Context mContext;

	public BaseDialog(Context context, boolean cancelable) {
		super(context, R.style.dialog_style);
		mContext = context;
		setCancelable(cancelable);
	}

	protected abstract int initViewId();

	protected abstract void initView(View root);

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = LayoutInflater.from(mContext).inflate(initViewId(), null);
		setContentView(root);
		initView(root);
		initData();
	}
}
