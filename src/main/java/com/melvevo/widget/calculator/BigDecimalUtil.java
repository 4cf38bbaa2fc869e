package com.melvevo.widget.calculator;

import java.math.BigDecimal;

/**
 * 数字类型BigDecimal加减乘除四舍五入常用方法类
 */
public class BigDecimalUtil {

    /**
     * 提供（相对）精确的居法运算 加
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 和
     */
    public static double add(BigDecimal v1, BigDecimal v2) {
        // The sum is exact, but it is returned as double, so the caller gets double precision
        // only.
        return v1.add(v2).doubleValue();
    }

    /**
     * 提供（相对）精确的居法运算 减
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 差
     */
    public static double subtract(BigDecimal v1, BigDecimal v2) {
        return v1.subtract(v2).doubleValue();
    }

    /**
     * 提供（相对）精确的居法运算 乘
     *
     * @param v1 乘数1
     * @param v2 乘数2
     * @return 积
     */
    public static double multiply(BigDecimal v1, BigDecimal v2) {
        return v1.multiply(v2).doubleValue();
    }

    /**
     * 提供(相对)精确的除法运算
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确范围
     * @return 商
     */
    public static double divide(BigDecimal v1, BigDecimal v2, int scale) {
        // Example: 2 / 3 at scale 2 gives 0.67. A zero divisor throws ArithmeticException.
        return v1.divide(v2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入
     *
     * @param v     数值
     * @param scale 小数位数
     * @return 结果
     */
    public static double round(Double v, int scale) {
        // Goes through Double.toString so 2.675 is rounded from the text "2.675" to 2.68, not from
        // its binary value just below it.
        BigDecimal b = new BigDecimal(Double.toString(v.doubleValue()));
        BigDecimal one = new BigDecimal(1);
        // Dividing by one at the given scale rounds to that many places.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
