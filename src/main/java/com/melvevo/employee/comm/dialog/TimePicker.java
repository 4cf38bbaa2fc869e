/*
 * Builds a six-column date-and-time wheel picker. The constructors fill string lists for years,
 * months, days, hours, minutes and seconds. onFinishInflate then inflates the layout, gives each
 * list to its ScrollerNumberPicker and sets the defaults to today's date at 00:00:00. Each wheel's
 * endSelect updates a remembered index and one of the static strings, rebuilds the day column when
 * the year or month changes, then posts REFRESH_VIEW so the handler reports all six strings to the
 * OnSelectingListener. getDateString and getDateCalendar read the wheels directly, so they work
 * only after onFinishInflate has bound them. The static strings are shared by every instance.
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
import com.melvevo.widget.citypicker.ScrollerNumberPicker.OnSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePicker extends LinearLayout{
	private ScrollerNumberPicker yearPicker;
	private ScrollerNumberPicker monthPicker;
	private ScrollerNumberPicker dayPicker;
	private ScrollerNumberPicker hourPicker;
	private ScrollerNumberPicker minPicker;
	private ScrollerNumberPicker secPicker;
	
	/**
	 * Last index reported by each wheel. endSelect compares against it to detect a real change,
	 * and the year and month handlers read the other column's index to rebuild the day list. They
	 * stay -1 until onFinishInflate sets the defaults.
	 */
	private int tempYearIndex = -1;
	private int temMonthIndex = -1;
	private int tempDayIndex = -1;
	private int tempHourIndex = -1;
	private int tempMinIndex = -1;
	private int tempSecIndex = -1;
	
	private ArrayList<String> year_list = new ArrayList<String>();
	private ArrayList<String> month_list = new ArrayList<String>();
	private ArrayList<String> day_list = new ArrayList<String>();
	private ArrayList<String> hour_list = new ArrayList<String>(); 
	private ArrayList<String> min_list = new ArrayList<String>(); 
	private ArrayList<String> sec_list = new ArrayList<String>();
	
	private String dateStr = "";
	/**
	 * Static, so every TimePicker writes to, and the listener reads from, the same values; each
	 * stays empty until its wheel reports a changed selection.
	 */
	public static String yearStr = "";
	public static String monthStr = "";
	public static String dayStr = "";
	public static String hourStr = "";
	public static String minStr = "";
	public static String secStr = "";

	/**
	 * Month numbers with 31 and with 30 days, kept as strings so getDayList can match
	 * String.valueOf(month); the only other month from 1 to 12 is February.
	 */
	private List<String> list_big = new ArrayList<String>();
	private List<String> list_little = new ArrayList<String>();

	private OnSelectingListener onSelectingListener;
	private static final int REFRESH_VIEW = 1;
	
	private Context context;

	public TimePicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}
	
	/**
	 * Created while the view is built, so listener callbacks are delivered on that thread's looper
	 * after each endSelect posts REFRESH_VIEW.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_VIEW:
				if(onSelectingListener!=null){
					onSelectingListener.selected(true, yearStr, monthStr, dayStr, hourStr, minStr, secStr);
				}
				break;
			}
		}
	};
	

	/**
	 * Runs from both constructors, before onFinishInflate passes these lists to the wheels.
	 */
	private void getaddressinfo() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);// 由于系统月份的定义是从0开始的，所以获取到的月份值要在原来的基础上加1
		int curDate = c.get(Calendar.DATE);
		
		// Years from 75 before to 19 after the current one, 95 entries, so index 75 is the current
		// year, which onFinishInflate uses as the default.
		for(int i=norYear-75;i<norYear+20;i++){
			year_list.add(String.valueOf(i));
		}
		for (int i = 1; i <= 12; i++) {
			month_list.add(String.valueOf(i) + "");
		}
		
		String[] big = {"1","3","5","7","8","10","12"};
		String[] little = {"4","6","9","11"};
		list_big = Arrays.asList(big);              
		list_little = Arrays.asList(little);
		
		// Seeds day_list for the current month so the day wheel has data when the layout is
		// inflated.
		getDayList(norYear, curMonth+1);
		
		//小时
		for(int i=0;i<24;i++){
			// Hours, minutes and seconds are padded to two digits, so 7 becomes "07" and these
			// wheels need no padding later.
			if(i<10){
				hour_list.add("0"+i);
			}else{
				hour_list.add(""+i);
			}
		}
		
		//分钟
		for(int i=0;i<60;i++){
			if(i<10){
				min_list.add("0"+i);
			}else{
				min_list.add(""+i);
			}
		}
		for(int i=0;i<60;i++){
			if(i<10){
				sec_list.add("0"+i);
			}else{
				sec_list.add(""+i);
			}
		}
	}
	
	/**
	 * Refills the shared day_list in place with 1..n. Example: month 2 of 2000 gives 29 (divisible
	 * by 400), of 1900 gives 28 (divisible by 100 but not 400), of 2024 gives 29; month 4 gives
	 * 30.
	 */
	private void getDayList(int i_year,int i_month){
		int i_day = 30;
		
		if(list_big.contains(String.valueOf(i_month))){
			i_day = 31;
		}else if(list_little.contains(String.valueOf(i_month))){
			i_day = 30;
		}else {
			if(((i_year%4==0)&&(i_year%100!=0))||(i_year%400==0)){
				i_day = 29;
			}else{
				i_day = 28;
			}
		}
		// Cleared rather than replaced, so the same list object is handed to dayPicker again after
		// each rebuild.
		day_list.clear();
		for(int i=1;i<=i_day;i++){
			day_list.add(String.valueOf(i));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);

		yearPicker = (ScrollerNumberPicker) findViewById(R.id.year);
		monthPicker = (ScrollerNumberPicker) findViewById(R.id.month);
		dayPicker = (ScrollerNumberPicker) findViewById(R.id.day);
		hourPicker = (ScrollerNumberPicker) findViewById(R.id.hour);
		minPicker = (ScrollerNumberPicker) findViewById(R.id.min);
		secPicker = (ScrollerNumberPicker) findViewById(R.id.sec);

		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);
		int curDate = c.get(Calendar.DATE);

		yearPicker.setData(year_list);
		// Index 75 is the current year by construction of year_list. curMonth is 0-based, so index
		// curMonth holds month curMonth+1, and curDate-1 is today's day.
		yearPicker.setDefault(75);
		tempYearIndex = 75;
		monthPicker.setData(month_list);
		monthPicker.setDefault(curMonth);
		temMonthIndex = curMonth;
		dayPicker.setData(day_list);
		dayPicker.setDefault(curDate-1);
		tempDayIndex = curDate-1;
		hourPicker.setData(hour_list);
		hourPicker.setDefault(0);
		tempHourIndex = 0;
		minPicker.setData(min_list);
		minPicker.setDefault(0);
		tempMinIndex = 0;
		secPicker.setData(sec_list);
		secPicker.setDefault(0);
		tempSecIndex = 0;

		yearPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( tempYearIndex != id ){
					yearStr = text;
					// Recomputes the day count for the new year and the month at temMonthIndex,
					// which changes the result only for February.
					getDayList(Integer.parseInt(yearStr),Integer.parseInt(month_list.get(temMonthIndex)));
					dayPicker.setData(day_list);
					// Clamps the remembered day to the new last day. With day 31 selected (index
					// 30) and the list shrinking to 28, the index becomes 27, which is day 28.
					if(tempDayIndex+1 >= day_list.size()){
						tempDayIndex = day_list.size()-1;
						if(!dayStr.equals("")){
							dayStr = day_list.get(tempDayIndex);
						}
					}
					dayPicker.setDefault(tempDayIndex);
				}
				tempYearIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
				return;
			}
		});
		monthPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( temMonthIndex != id ){
					// Pads to two digits, so "3" becomes "03"; parseInt still reads it back as 3.
					if(text.length() ==1){
						monthStr = "0"+text;
					}else{
						monthStr = text;
						
					}
					// Uses the year at tempYearIndex, which already holds the current year's index
					// from the defaults even before the year wheel is moved.
					getDayList(Integer.parseInt(year_list.get(tempYearIndex)),Integer.parseInt(monthStr));
					dayPicker.setData(day_list);
					if(tempDayIndex+1 >= day_list.size()){
						tempDayIndex = day_list.size()-1;
						if(!dayStr.equals("")){
							dayStr = day_list.get(tempDayIndex);
						}
					}
					dayPicker.setDefault(tempDayIndex);
				}
				temMonthIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
			public void selecting(int id, String text) {
				return;
			}
		});
		
		dayPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( tempDayIndex != id ){
					if(text.length() ==1){
						dayStr = "0"+text;
					}else{
						dayStr = text;
					}
				}
				// The index is stored and the refresh is posted on every endSelect with non-empty
				// text, not only on a change, so the listener fires after each such scroll.
				tempDayIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}
			public void selecting(int id, String text) {
				return;
			}
		});
		
		hourPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( tempHourIndex != id ){
					hourStr = text;
				}
				tempHourIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
				return;
			}
		});
		
		minPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( tempMinIndex != id ){
					minStr = text;
				}
				tempMinIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
				return;
			}
		});
		
		secPicker.setOnSelectListener(new OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if( tempSecIndex != id ){
					secStr = text;
				}
				tempSecIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			public void selecting(int id, String text) {
				return;
			}
		});
		

	}

	public void setOnSelectingListener(
			OnSelectingListener onAddressChangeListener) {
		this.onSelectingListener = onAddressChangeListener;
	}
	   
	public String getDateString(){
		// Month and day are padded here, while hour, minute and second are already padded in their
		// lists, giving a result such as "2024-03-05 00:00:00".
		this.dateStr = yearPicker.getSelectedText() + "-"+(monthPicker.getSelectedText().length()==1? "0"+monthPicker.getSelectedText() : monthPicker.getSelectedText())+
				"-"+(dayPicker.getSelectedText().length()==1? "0"+dayPicker.getSelectedText() : dayPicker.getSelectedText())+" "+
				hourPicker.getSelectedText()+":"+minPicker.getSelectedText()+":"+secPicker.getSelectedText();
		return this.dateStr;
	}
	
	public Calendar getDateCalendar(){
		Calendar calendar = Calendar.getInstance();
		// Calendar months are 0-based, so the wheel's month 3 is passed as 2; each selected text
		// must parse as an integer.
		calendar.set(Integer.parseInt(yearPicker.getSelectedText()), 
				Integer.parseInt(monthPicker.getSelectedText())-1, 
				Integer.parseInt(dayPicker.getSelectedText()), 
				Integer.parseInt(hourPicker.getSelectedText()), 
				Integer.parseInt(minPicker.getSelectedText()), 
				Integer.parseInt(secPicker.getSelectedText()));
		return calendar;
	}

	/**
	 * Receives the six static strings; this class always passes true for selected.
	 */
	public interface OnSelectingListener {
		public void selected(boolean selected, String year, String month, String date ,String hour ,String min,String sec);
	}

}
