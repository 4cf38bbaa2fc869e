/*
 * Formats and parses dates with SimpleDateFormat patterns in the device's default locale and time
 * zone. Each call makes a new formatter, so no instance is shared between threads.
 */
package com.melvevo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {

	/** yyyy-MM-dd HH:mm:ss */
	public static String now() {
		return formatNow("yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd */
	public static String today() {
		return formatNow("yyyy-MM-dd");
	}

	public static String formatNow(String pattern) {
		return format(new Date(), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parse2(String text, String pattern) throws ParseException {
		// Throws ParseException when no date can be parsed from the start of text.
		return new SimpleDateFormat(pattern).parse(text);
	}
}
