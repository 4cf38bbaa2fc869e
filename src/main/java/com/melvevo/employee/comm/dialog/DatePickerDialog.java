/*
 * Shows a DatePicker in a full-width dialog anchored to the bottom of the screen. The dialog
 * copies the picker's static year, month and day strings and getDateString into its own static
 * fields. It refreshes those fields on each picker selection and passes them to callBack when
 * Finish is pressed. Cancel and tapping outside close the dialog without calling callBack.
 */
package com.melvevo.employee.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.melvevo.employee.R;

public class DatePickerDialog extends Dialog  {
	
	private Button btn_cancel;
	private Button btn_finish;
	private DatePicker picker;
	/**
	 * Static, so every DatePickerDialog shares these values, and they outlive any one dialog.
	 */
	public  static String yearStr="";//年
	public  static String monthStr="";//月
	public  static String dayStr="";//日
	public  static String dateStr="";
	/**
	 * Set per instance by getInstance.
	 */
	private CallBack callBack;

	
	 public static final DatePickerDialog getInstance(Context context ,CallBack callBack){
		  // getInstance always applies the dialog_style theme.
		  DatePickerDialog dialog = new DatePickerDialog(context,R.style.dialog_style);
		 dialog.callBack = callBack;
		  return dialog; 
	 }
	 
	 public static interface CallBack{ 
		 public void call(String year ,String month , String day,String data);
	 }
	 
	public DatePickerDialog(Context context) {
		super(context);
	}
	
	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
	}
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        setCanceledOnTouchOutside(true);
        
        //宽度填充屏幕
        Window win = getWindow();
        // Bottom gravity plus MATCH_PARENT width makes the dialog span the screen at its bottom
        // edge.
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_finish = (Button)findViewById(R.id.btn_finish);
        picker = (DatePicker)findViewById(R.id.datepicker);

		// These are static DatePicker fields. They hold whatever any picker last stored, or "" if
		// no column has changed yet, while dateStr is always built from the current selection.
		yearStr=picker.yearStr;
		monthStr=picker.monthStr;
		dayStr=picker.dayStr;
		dateStr=picker.getDateString();
        
        picker.setOnSelectingListener(new DatePicker.OnSelectingListener() {
			@Override
			public void selected(boolean selected, String year, String month, String day) {
				// DatePicker's handler always passes true here.
				if (selected) {
					yearStr = year;
					monthStr = month;
					dayStr = day;
					dateStr = picker.getDateString();
				}
			}
        });
        
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// year, month and day may be empty strings for columns the user never moved, while
				// the fourth value always holds the full date.
				callBack.call(yearStr, monthStr, dayStr, dateStr);
				dismiss();
			}
		});
    }
	 
	 
	
}
