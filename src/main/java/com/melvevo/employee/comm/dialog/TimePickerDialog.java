/*
 * Shows a TimePicker in a full-width dialog anchored to the bottom, and returns the chosen date
 * and time through CallBack when the finish button is pressed. onCreate binds the views and reads
 * the wheels once. After each wheel change, the picker's listener reads them again, so the static
 * strings, dateStr and mCalendar follow what the wheels show. Cancel only dismisses.
 */
package com.melvevo.employee.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.melvevo.employee.R;

import java.util.Calendar;

public class TimePickerDialog extends Dialog {
	private Button btn_cancel;
	private Button btn_finish;
	private TimePicker picker;
	public static String yearStr = "";
	public static String monthStr = "";
	public static String dayStr = "";
	public static String hourStr = "";
	public static String minStr = "";
	public static String secStr = "";
	public static String dateStr = "";

	/**
	 * Static and shared by every dialog; each readWheels call replaces it with a new Calendar
	 * built by the picker.
	 */
	public static Calendar mCalendar = Calendar.getInstance();

	/**
	 * Set per instance by getInstance.
	 */
	private CallBack callBack ;
	
	/**
	 * The only path that sets callBack, which the finish button calls with no null check.
	 */
	public static final TimePickerDialog getInstance(Context context, CallBack listener) {
		TimePickerDialog dialog = new TimePickerDialog(context, R.style.dialog_style);
		dialog.callBack = listener;
		return dialog;
	}
	public interface CallBack{
		public void call(String year, String month,  
				 String day,  String H,   
				 String m, String s, String dateStr,Calendar calendar);
	}
    
	
	
	public TimePickerDialog(Context context) {
		super(context);
	}
	
	public TimePickerDialog(Context context, int themeResId){
		super(context, themeResId);
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_picker);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		picker = (TimePicker) findViewById(R.id.timepicker);

		// Reads the fields and dateStr from the wheels, so they already hold the defaults.
		readWheels();
		picker.setOnSelectingListener(new TimePicker.OnSelectingListener() {

			public void selected(boolean selected, final String year,
					final String month, final String day, final String H,
					final String m, final String s) {
				// This listener reads every field from the wheels again whenever one is scrolled,
				// so a column never scrolled keeps the value it shows.
				if (selected) {
					readWheels();
				}
			}
		});

		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		btn_finish.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Passes the values stored by the last readWheels; nothing is read from the wheels
				// at click time.
				callBack.call(yearStr, monthStr, dayStr, hourStr, minStr, secStr, dateStr, mCalendar);
				dismiss();
			}
		});

	}

	/**
	 * Derives the strings from the picker's Calendar, so they carry no padding: March gives "3"
	 * and 5 seconds gives "5". dateStr comes from getDateString and is padded.
	 */
	private void readWheels() {
		mCalendar = picker.getDateCalendar();
		yearStr = String.valueOf(mCalendar.get(Calendar.YEAR));
		monthStr = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
		dayStr = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
		hourStr = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
		minStr = String.valueOf(mCalendar.get(Calendar.MINUTE));
		secStr = String.valueOf(mCalendar.get(Calendar.SECOND));
		dateStr = picker.getDateString();
	}
}
