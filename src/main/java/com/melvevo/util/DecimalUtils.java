/*
 * Does two-place decimal arithmetic through BigDecimal to avoid binary rounding noise.
 */
package com.melvevo.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算，结果保留两位（四舍五入）
 */
public class DecimalUtils {

	public static double subtract2(double a, double b) {
		// valueOf goes through Double.toString, so subtract2(0.3, 0.1) gives 0.2, where plain 0.3
		// - 0.1 gives 0.19999999999999998.
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double multiply2(String a, String b) {
		// Both strings are trimmed, and non-numeric text throws NumberFormatException. For
		// example, "1.005" times "1" rounds half up to 1.01.
		return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double parseDouble(String s) {
		return Double.parseDouble(s);
	}
}
