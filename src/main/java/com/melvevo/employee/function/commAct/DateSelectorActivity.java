/*
 * Screen for picking a start date and an end date, both set to today at first. Tapping either date
 * opens DatePickerDialog, and the picked date is written into the tapped view. Confirm returns
 * both texts plus a display label in a DateSelectorDao extra, then closes the screen.
 */
package com.melvevo.employee.function.commAct;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.DateSelectorDao;
import com.melvevo.employee.comm.dialog.DatePickerDialog;
import com.melvevo.util.DateUtils;

/**
 * 选择起止日期（yyyy-MM-dd），确定时以 DateSelectorDao 返回；返回键不带结果
 */
public class DateSelectorActivity extends BaseFrgAct {

	private TextView tv_start_date, tv_end_date;
	private Button btn_confirm;

	@Override
	protected int initViewId() {
		return R.layout.act_date_selector;
	}

	@Override
	protected void initView() {
		initTitle(true, "选择日期");
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		tv_start_date.setOnClickListener(this);
		tv_end_date.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_start_date.setText(DateUtils.today());
		tv_end_date.setText(DateUtils.today());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_start_date:
			case R.id.tv_end_date:
				// Both date views share this branch, so the tapped view is captured to receive the
				// picked date.
				final TextView dateView = (TextView) v;
				DatePickerDialog.getInstance(mContext, new DatePickerDialog.CallBack() {
					@Override
					public void call(String year, String month, String day, String dateStr) {
						dateView.setText(dateStr);
					}
				}).show();
				break;
			case R.id.btn_confirm:
				String startDate = tv_start_date.getText().toString();
				String endDate = tv_end_date.getText().toString();
				// The extra's key is DateSelectorDao's full class name, and the caller must read
				// it with that key. The label joins the two dates with " 至 ", e.g. "2000-01-01 至
				// 2000-01-31".
				setResult(RESULT_OK, new Intent().putExtra(DateSelectorDao.class.getName(),
						new DateSelectorDao(startDate, endDate, startDate + " 至 " + endDate)));
				finish();
				break;
		}
	}
}
