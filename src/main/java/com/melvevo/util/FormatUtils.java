/*
 * Static helpers that turn strings and numbers into display text. Blank input is handled per
 * method. isEmpty treats null and whitespace as empty, and the zero-defaulting methods map blank
 * input to "0" or 0. The BigDecimal-based parsers throw NumberFormatException on non-numeric text.
 */
package com.melvevo.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 字符串与数字的格式化
 */
public class FormatUtils {

	/** 合计值的高亮颜色 */
	private static final int HIGHLIGHT_COLOR = 0xFFFF6600;

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/** 标签 + 高亮的值 */
	public static CharSequence buildCheckTotalText(Context context, String label, String value) {
		return buildCheckTotalEndText(context, label, value, "");
	}

	/** 标签 + 高亮的值 + 后缀 */
	public static CharSequence buildCheckTotalEndText(Context context, String label, String value, String suffix) {
		SpannableStringBuilder sb = new SpannableStringBuilder(label);
		int start = sb.length();
		sb.append(value == null ? "" : value);
		// Only the value's characters get the color, and EXCLUSIVE_EXCLUSIVE keeps the suffix
		// appended next from taking it. For example, label "Total " (6 chars) with value "12.5"
		// colors indexes 6 to 10.
		sb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb.append(suffix);
	}

	/** 去掉末尾的 0，不用科学计数法 */
	public static String toPlainString(double d) {
		// BigDecimal.valueOf(100.0) is 100.0, stripping gives 1E+2, and toPlainString prints
		// "100". Likewise 12.50 prints "12.5".
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static String toPlainString(String s) {
		return isEmpty(s) ? "0" : new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
	}

	/** 空或无法解析时为 0 */
	public static double parseDoubleOrZero(String s) {
		try {
			// A null s throws in trim and is caught, so it also yields 0.
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String identity(String s) {
		return s == null ? "" : s;
	}

	public static String zeroIfEmpty(String s) {
		return isEmpty(s) ? "0" : s;
	}

	public static String formatDecimal(BigDecimal v, String pattern) {
		return new DecimalFormat(pattern).format(v);
	}

	/** 两位小数的金额 */
	public static String formatCurrencyString(String s) {
		return formatCurrency(parseDoubleOrZero(s));
	}

	public static String formatCurrency(double d) {
		// Rounds half up to two places in the default locale, so 3.456 becomes "3.46" and the
		// decimal separator follows that locale.
		return String.format("%.2f", d);
	}

	public static BigDecimal toBigDecimal(String s) {
		return isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
	}

	/** 为 0 时显示空 */
	public static String formatDoubleOrEmpty(double d) {
		// -0.0 also compares equal to 0, so it yields "" too.
		return d == 0 ? "" : toPlainString(d);
	}

	public static String roundToTwoDecimals(Double d) {
		// A null d throws when unboxed. 2.345 goes through its decimal string and rounds to
		// "2.35".
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static double multiply(String a, String b) {
		return DecimalUtils.multiply2(a, b);
	}
}
