/*
 * Subtracts and multiplies doubles through BigDecimal values built from Double.toString, so
 * decimal inputs combine exactly before being rounded back to a double. For example, subtract(0.3,
 * 0.1) gives 0.2 rather than 0.19999999999999998, and multiply(1.1, 3) gives 3.3.
 */
package com.wellatra.customertoshop.utils;

import java.math.BigDecimal;

/**
 * 计算相关
 */
public class FigureUtils {

    /**
     * 减法
     *
     * @param subtracted 被减数
     * @param subtract   减数
     */
    public static double subtract(double subtracted, double subtract) {

        BigDecimal b1 = new BigDecimal(Double.toString(subtracted));
        BigDecimal b2 = new BigDecimal(Double.toString(subtract));

        BigDecimal resultBig = b1.subtract(b2);

        return null == resultBig ? 0d : resultBig.doubleValue();
    }

    /**
     * @param param1 参数1
     * @param param2 参数2
     */
    public static double multiply(double param1, double param2) {
        BigDecimal b1 = new BigDecimal(Double.toString(param1));
        BigDecimal b2 = new BigDecimal(Double.toString(param2));

        BigDecimal multiply = b1.multiply(b2);
        return null == multiply ? 0d : multiply.doubleValue();
    }

}
