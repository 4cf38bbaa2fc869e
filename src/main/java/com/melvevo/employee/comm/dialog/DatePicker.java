/*
 * A LinearLayout holding three ScrollerNumberPickers for year, month and day. The constructors
 * build the year, month and day lists for the current month. onFinishInflate inflates the layout,
 * selects today and wires the listeners. Changing year or month rebuilds day_list for that month's
 * length and clamps the day index into range. Each finished selection posts REFRESH_VIEW, so the
 * listener gets yearStr, monthStr and dayStr through the handler. Those three strings are static,
 * so every DatePicker instance shares them, and DatePickerDialog reads them as well.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melvevo.employee.R;
import com.melvevo.widget.citypicker.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择控件
 */
public class DatePicker extends LinearLayout {
	private ScrollerNumberPicker yearPicker;
	private ScrollerNumberPicker monthPicker;
	private ScrollerNumberPicker dayPicker;

	// 年、月、日当前选中的下标
	private int tempYearIndex=-1;
	private int temMonthIndex=-1;
	private int tempDayIndex=-1;
	
	private String dateStr="";
	
	/**
	 * These start empty and are set only when a column's selection changes. Month and day get a
	 * leading zero when set from a selection, for example "05"; the year is stored as shown.
	 */
	public static String yearStr="";
	public static String monthStr="";
	public static String dayStr="";

	private ArrayList<String> year_list=new ArrayList<String>();
	private ArrayList<String> month_list=new ArrayList<String>();
	private ArrayList<String> day_list=new ArrayList<String>();
	
	private OnSelectingListener onSelectingListener;
	// 31天的月份
	private List<String> list_big = new ArrayList<String>();
	// 30天的月份
	private List<String> list_little = new ArrayList<String>();
	private Context context;
	private static final int REFRESH_VIEW = 0x001;
	
	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getaddressinfo();
	}
	public DatePicker(Context context) {
		super(context);
		this.context=context;
		getaddressinfo();
	}

	// 生成年、月、日的数据列表
	private void getaddressinfo() {
		// mDay is read but not used here; the day list depends only on year and month.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int mMonth = cal.get(Calendar.MONTH);// 0-11
		int mDay = cal.get(Calendar.DATE);
		// With current year Y this adds Y-75 up to Y+19, which is 95 entries, so index 75 is Y.
		// onFinishInflate relies on that index.
		for(int i=year-75;i<year+20;i++){
			year_list.add(String.valueOf(i));
		}
		for(int i=1;i<=12;i++){
			month_list.add(String.valueOf(i));
		}
		String[] big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] little = { "4", "6", "9", "11" };

		list_big = Arrays.asList(big);
		list_little = Arrays.asList(little);

		// Calendar months are 0-based, so 1 is added to get the month number that getDayList
		// expects.
		getDayList(year, mMonth+1);
	}

	/**
	 * Looks up the month number as a string in the 31-day and 30-day lists; any other month is
	 * treated as February. For February the Gregorian rule applies: a year divisible by 100 but
	 * not 400 gets 28 days, and one divisible by 400 gets 29.
	 */
	private void getDayList(int year, int month) {
		int day_num;
		int year_num = year;
		if (list_big.contains(String.valueOf(month))) {
			day_num = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			day_num = 30;
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| (year_num % 400 == 0)) {
				day_num = 29;
			} else {
				day_num = 28;
			}
		}
		// day_list is cleared and refilled in place, so the same list object is handed to
		// dayPicker.setData each time.
		day_list.clear();
		for (int i = 1; i <= day_num; i++) {
			day_list.add(String.valueOf(i));
		}
	}
	
	 @Override 
	 protected void onFinishInflate() {
		 super.onFinishInflate();
		 
		 LayoutInflater.from(getContext()).inflate(R.layout.date_picker, this);
		 
		 yearPicker=(ScrollerNumberPicker)findViewById(R.id.year);
		 monthPicker=(ScrollerNumberPicker)findViewById(R.id.month);
		 dayPicker=(ScrollerNumberPicker)findViewById(R.id.day);


		 Calendar cal = Calendar.getInstance();
		 int year = cal.get(Calendar.YEAR);
		 int mMonth = cal.get(Calendar.MONTH);// 0-11
		 int mDay = cal.get(Calendar.DATE);

		 yearPicker.setData(year_list);
		 // Index 75 must stay in step with the -75 offset in getaddressinfo; otherwise the default
		 // is no longer the current year.
		 yearPicker.setDefault(75);
		 tempYearIndex=75;

		 monthPicker.setData(month_list);
		 monthPicker.setDefault(mMonth);
		 temMonthIndex=mMonth;

		 dayPicker.setData(day_list);
		 // Days are 1-based and indices 0-based. day_list was built for the current month, so
		 // today's index always exists.
		 dayPicker.setDefault(mDay-1);
		 tempDayIndex=mDay-1;
		 
		 yearPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			 @Override
			 public void endSelect(int id, String text) {
				 if (text.equals("") || text == null)
					 return;
				// The day list is rebuilt only when the year actually changed.
				// month_list.get(temMonthIndex) turns the month index back into its number.
				if(tempYearIndex!=id){
					yearStr=text;
		    		getDayList(Integer.parseInt(yearStr), Integer.parseInt(month_list.get(temMonthIndex)));
		    		dayPicker.setData(day_list);
		    		// Clamps the day to the new month's last day. For example, day 31 (index 30)
		    		// followed by a switch to April, which has 30 days, gives 31 >= 30, so the
		    		// index becomes 29 and dayStr becomes "30".
		    		if(tempDayIndex+1>=day_list.size()){
		    			tempDayIndex=day_list.size()-1;
		    			dayStr=day_list.get(tempDayIndex);
		    		}
					dayPicker.setDefault(tempDayIndex);
		        }
				tempYearIndex=id;
				Message msg = new Message();
						msg.what = REFRESH_VIEW;
						handler.sendMessage(msg);
			 }

			 @Override
			 public void selecting(int id, String text) {

			 }
		 });


		 monthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			 @Override
			 public void endSelect(int id, String text) {
				 if (text.equals("") || text == null)
					 return;
				 if(temMonthIndex!=id){
					 //刷新天数
					 if(text.length()==1){
						 monthStr="0"+text;
					 }else{
						 monthStr=text;
					 }
					 getDayList(Integer.parseInt(year_list.get(tempYearIndex)), Integer.parseInt(monthStr));
					 dayPicker.setData(day_list);
					 //更新后，刷新下当前数组最大值
					 if(tempDayIndex+1>=day_list.size()){
						 tempDayIndex=day_list.size()-1;
						 dayStr=day_list.get(tempDayIndex);
					 }
					 dayPicker.setDefault(tempDayIndex);
				 }
				 temMonthIndex=id;
			 	Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			 }

			 @Override
			 public void selecting(int id, String text) {
			 }
		 });

		 dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			 @Override
			 public void endSelect(int id, String text) {
				 if (text.equals("") || text == null)
					 return;
				 // dayStr is updated only when the index changed, padded the same way as the
				 // month.
				 if(tempDayIndex!=id){
					 if(text.length()==1){
						 dayStr="0"+text;
					 }else{
						 dayStr=text;
					 }
				 }
				 tempDayIndex=id;
				 Message msg = new Message();
				 msg.what = REFRESH_VIEW;
				 handler.sendMessage(msg);

			 }

			 @Override
			 public void selecting(int id, String text) {

			 }
		 });

	 }


	 /**
	  * Created without a Looper, this Handler posts to the thread that constructed the view. A
	  * null listener makes REFRESH_VIEW a no-op.
	  */
	 Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
				 case REFRESH_VIEW:
					 if(onSelectingListener != null)
						 onSelectingListener.selected(true,yearStr,monthStr,dayStr);
					 break;
				 default:
					 break;
			 }
		 }
	 };

	 public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		 this.onSelectingListener = onSelectingListener;
	 }
	 
	 /**
	  * Built from the pickers' current text rather than the static fields, so it is filled in even
	  * before any selection event. For example, Y, "3" and "7" give "Y-03-07".
	  */
	 public String getDateString() {
		 dateStr=yearPicker.getSelectedText()+"-"+(monthPicker.getSelectedText().length()==1?"0"+monthPicker.getSelectedText():monthPicker.getSelectedText())+
				 "-"+(dayPicker.getSelectedText().length()==1?"0"+dayPicker.getSelectedText():dayPicker.getSelectedText());
		 return dateStr;
	 }


	 public interface OnSelectingListener {
		 void selected(boolean selected,String year,String month,String day);
	 }
}
