/*
 * Static helpers that route money arithmetic through BigDecimal. Doubles are converted with
 * Double.toString, so the short decimal form (0.1) is used rather than the exact binary value.
 * Text results use toPlainString, so they never come out in exponent notation.
 */
package com.talnevan.adventurecountries.shoppingcart.utils;

import java.math.BigDecimal;

/**
 * 金额计算，避免 double 直接运算的精度误差
 */
public class BigDecimalUtils {

    public static double add(double v1, double v2) {
        // For example, add(0.1, 0.2) returns 0.3, whereas 0.1 + 0.2 in plain double arithmetic
        // gives 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static String div(String v1, String v2, int scale) {
        // div("10", "3", 2) gives "3.33". A zero divisor throws ArithmeticException, and
        // non-numeric text throws NumberFormatException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    //四舍五入，保留 scale 位小数，如 59.8 → "59.80"
    public static String round(double v, int scale) {
        return round(Double.toString(v), scale);
    }

    public static String round(String v, int scale) {
        return new BigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    //去掉无用的小数，如 "10.00" → "10"
    public static String delPoint(String v) {
        BigDecimal value = new BigDecimal(v).stripTrailingZeros();
        // A whole number such as "100" strips to 1E+2 with scale -2, so setScale(0) brings the
        // scale back to 0 before printing.
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
