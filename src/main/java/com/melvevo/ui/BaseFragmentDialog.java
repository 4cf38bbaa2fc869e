/*
 * Base for the app's DialogFragments. onCreate applies a titleless style, and onCreateView
 * inflates the layout and runs initView and then initData before returning it. show adds the
 * fragment to the activity held in mContext, tagged with the subclass's simple name.
 * DialogListener gives subclasses a shared OK/cancel callback type.
 */
package com.melvevo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvevo.employee.R;

/**
 * Base of the app's dialogs: inflates initViewId(), then calls initView(root) and initData().
 */
@SuppressLint("ValidFragment")
public abstract class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {
	protected Context mContext;
	protected DialogListener mListener;

	public interface DialogListener {
		void onOkClick();

		void onCancelClick();
	}

	/**
	 * Leaves mContext null, so show cannot be used on an instance built this way.
	 */
	public BaseFragmentDialog() {
	}

	public BaseFragmentDialog(Context context) {
		mContext = context;
	}

	public BaseFragmentDialog(Context context, boolean cancelable) {
		mContext = context;
		setCancelable(cancelable);
	}

	protected abstract int initViewId();

	protected abstract void initView(View root);

	protected abstract void initData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.dialog_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(initViewId(), container, false);
		initView(root);
		initData();
		return root;
	}

	/**
	 * mContext must be a FragmentActivity, or the cast fails. commitAllowingStateLoss lets the
	 * dialog be added even after the activity has saved its state.
	 */
	public void show() {
		((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
				.add(this, getClass().getSimpleName()).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
	}
}
