/*
 * Adds each screen to MyApp.activities in onCreate and removes it in onDestroy, so MyApp.finishAll
 * can close every open screen. It also provides title-bar setup and a shared loading dialog.
 * initView runs after the title views are looked up, so subclasses can call initTitle from it.
 * Taps on the right-hand title text or icon go to this screen's onClick.
 */
package com.melvevo.employee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvevo.widget.dialog.LoadingDialog;

/**
 * Base of the app's screens: sets the layout from initViewId(), looks up the title bar
 * (each of its views may be absent), then calls initView() and initData().
 */
public abstract class BaseFrgAct extends FragmentActivity implements View.OnClickListener {
	protected Context mContext;
	protected ImageButton ib_title_left;
	protected TextView tv_title;
	protected TextView tv_title_right;
	protected ImageButton ib_title_right;

	/**
	 * Paging and date-range state kept for subclasses. Pages count from 1, with 20 rows per page.
	 */
	protected int pageNo = 1;
	protected int pageSize = 20;
	protected String mBeginDate;
	protected String mEndDate;

	private LoadingDialog loadingDialog;

	protected abstract int initViewId();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Paired with the remove in onDestroy. This list is what MyApp.finishAll closes.
		MyApp.activities.add(this);
		setContentView(initViewId());
		// findViewById returns null when the layout has no such view. Every initTitle overload
		// checks for that before touching a view.
		ib_title_left = (ImageButton) findViewById(R.id.ib_title_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		MyApp.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	protected void initTitle(String title) {
		initTitle(false, title);
	}

	protected void initTitle(String title, int rightIconRes) {
		initTitle(false, title, rightIconRes);
	}

	/**
	 * Base form used by every other overload. It sets the text, shows or hides the back button,
	 * and hides both right-hand views. The overloads that add a right-hand view then show only the
	 * one they need.
	 */
	protected void initTitle(boolean showBack, String title) {
		if (tv_title != null) {
			tv_title.setText(title);
		}
		if (ib_title_left != null) {
			ib_title_left.setVisibility(showBack ? View.VISIBLE : View.GONE);
			// A screen that set its own back listener keeps it.
			if (!ib_title_left.hasOnClickListeners()) {
				ib_title_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		if (tv_title_right != null) {
			tv_title_right.setVisibility(View.GONE);
		}
		if (ib_title_right != null) {
			ib_title_right.setVisibility(View.GONE);
		}
	}

	protected void initTitle(boolean showBack, String title, String rightText) {
		initTitle(showBack, title);
		if (tv_title_right != null) {
			tv_title_right.setText(rightText);
			tv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setOnClickListener(this);
		}
	}

	protected void initTitle(boolean showBack, String title, int rightIconRes) {
		initTitle(showBack, title);
		if (ib_title_right != null) {
			ib_title_right.setImageResource(rightIconRes);
			ib_title_right.setVisibility(View.VISIBLE);
			ib_title_right.setOnClickListener(this);
		}
	}

	protected void showLoadingDialog() {
		if (loadingDialog == null) {
			// The instance is kept in the field, so show and dismiss act on the same dialog
			// object.
			loadingDialog = LoadingDialog.getInstance();
		}
		// The isAdded check stops the same fragment from being added twice while it is already up.
		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state.
		if (!loadingDialog.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(loadingDialog, "LoadingDialog").commitAllowingStateLoss();
		}
	}

	protected void dismissLoadingDialog() {
		// Does nothing if the dialog was never shown or is no longer added.
		if (loadingDialog != null && loadingDialog.isAdded()) {
			loadingDialog.dismissAllowingStateLoss();
		}
	}
}
