package com.wellatra.base.utils;

import java.math.BigDecimal;

/**
 * 用 BigDecimal 做 double 的精确运算
 */
public class BigDecimalCounter {

    /** 精确乘法, 如 0.1 * 3 得 0.3 */
    public static double multiply(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
