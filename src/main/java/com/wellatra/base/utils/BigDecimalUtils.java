package com.wellatra.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellatra.base.MCSApplication;
import com.wellatra.common.widget.CustomToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * BigDecimal 运算处理工具类
 * 
 */
public class BigDecimalUtils {

	/**
	 * 
	 * 加法
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	public static BigDecimal add2(BigDecimal one, BigDecimal two) {
		if (one == null)
			one = BigDecimal.ZERO;
		if (two == null)
			two = BigDecimal.ZERO;
		// Null counts as zero and the result is always scale 2, e.g. 1.005 + null gives 1.01.
		return one.add(two).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 减法运算
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	public static BigDecimal subtract2(BigDecimal one, BigDecimal two) {
		if (one == null)
			one = BigDecimal.ZERO;
		if (two == null)
			two = BigDecimal.ZERO;
		return one.subtract(two).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/***
	 * 乘法运算
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	public static BigDecimal multiply(BigDecimal one, BigDecimal two) {
		// A null or zero factor returns BigDecimal.ZERO at scale 0, not 0.00.
		if (one == null || two == null || isZero(one) || isZero(two))
			return BigDecimal.ZERO;
		return one.multiply(two).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 乘法运算
	 * 
	 * @param one
	 * @param two
	 * @return
	 */
	public static BigDecimal multiplyByLong(BigDecimal one, Long two) {
		return multiply(one, new BigDecimal(two == null ? 0 : two));
	}

	/**
	 * 標準化金額,輸入一個可能為null或不規範的 BigDecimal,輸出一个加法運算可用的BigDecimal
	 * 
	 * @param bg
	 * @return
	 */
	public static BigDecimal normalizeMoney(BigDecimal bg) {
		if (bg == null)
			bg = BigDecimal.ZERO;
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * double转换 BigDecimal，金额绝对值向最近值四舍五入
	 * 
	 * @param db
	 * @return
	 */
	public static BigDecimal fromDoubleHalfUp(double db) {
		if (Double.isNaN(db))
			db = 0;

		// This rounds the exact binary value of the double. Only NaN becomes zero; infinite input
		// still throws NumberFormatException.
		return new BigDecimal(db).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * double 转换 BigDecimal， 金额最小单位向上取值，若已为整元，则不进位
	 * 
	 * @param db
	 * @return
	 */
	public static BigDecimal fromDoubleRoundUp(double db) {
		if (Double.isNaN(db))
			db = 0;

		// ROUND_UP moves away from zero: 1.231 gives 1.24, -1.231 gives -1.24, and 1.00 stays
		// 1.00.
		return BigDecimal.valueOf(db).setScale(2, BigDecimal.ROUND_UP);
	}

	/**
	 * int型转换 BigDecimal，留两位小数字
	 * 
	 * @param it
	 * @return
	 */
	public static BigDecimal fromInt(int it) {
		return normalizeMoney(new BigDecimal(it));
	}

	/**
     * 判断输入的BigDecimal是否为0
     * <p>java.math.BigDecimal#bigDecimal.compareTo(BigDecimal.ZERO) == 0<p/>
     * @param bigDecimal
     * @return true表示为0，false表示不为0
     */
	public static boolean isZero(BigDecimal bigDecimal) {
		return bigDecimal == null || bigDecimal.compareTo(BigDecimal.ZERO) == 0;
	}

    /**
     * 把输入的数除以10
     * @param one
     * @param scale
     * @return
     */
	public static BigDecimal divideByTen(BigDecimal one,int scale) {
		// ROUND_UNNECESSARY throws ArithmeticException when scale cannot hold the exact quotient,
		// e.g. 1.5 with scale 1 (0.15 needs scale 2).
		return one.divide(new BigDecimal(10),scale, BigDecimal.ROUND_UNNECESSARY);
	}

    /**
     * 判断one是否大于two
     * @param one
     * @param two
     * @return
     */
    public static boolean isGreaterThan(BigDecimal one, BigDecimal two) {
        final int result = one.compareTo(two);
        // BigDecimal.compareTo returns only -1, 0 or 1, so this is true only for 1.
        return (result != -1) && (result != 0);
    }

    public static boolean isEqual(BigDecimal one,BigDecimal two){
        final int result = one.compareTo(two);
        return result==0;
    }

    /**
	 * 校验金额是否超过1亿,未超过返回当前数字,超过时提示并返回min
	 * @param data
	 * @param min
	 * @return
	 */
	public static String checkMoneyLimit(String data,BigDecimal min,String field){
		return validateMoneyInput(data, new BigDecimal(100000000),min, field+"区间0-100000000");
	}

    /**
     * 验证金额输入是否合法
     *
     * @return
     */
    public static String validateMoneyInput(String money,BigDecimal bigDecimal,BigDecimal min,String tips) {
        String moneyStr;
        // Empty input or a leading dot returns an empty string with no range check.
        if (TextUtils.isEmpty(money) || money.startsWith(".")) {
            moneyStr = "";
        } else {
            moneyStr = money;
            if (money.contains("¥")) {
                moneyStr = money.replace("¥", "");
            }
            if (moneyStr.contains(".")) {// 首先判断有没有小数点
                String moneyNum = moneyStr.substring(moneyStr.indexOf(".") + 1);// 如果有小数点就取小数点后的部分
                if (moneyNum.length() > 2) {// 再判断小数点后的位数是不是大于2
                    // This drops the last character, e.g. "12.345" becomes "12.34". Non-numeric
                    // text left here is replaced below.
                    moneyStr = moneyStr.substring(0, moneyStr.length() - 1);
                }
            }

            // Only the upper bound is checked, and a value equal to it passes. Above it the tip is
            // shown, and the value becomes min when min is non-null.
            try {
                if (BigDecimalUtils.isGreaterThan(new BigDecimal(moneyStr), bigDecimal)) {
                    if(min!=null)
                        moneyStr = min.toString();
                    CustomToast.show(MCSApplication.getInstance(), tips, Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException e) {
                // Non-numeric text becomes min, as a value out of range does, so callers can parse
                // what is returned.
                moneyStr = min != null && moneyStr.length() > 0 ? min.toString() : "";
            }

        }

        return moneyStr;
    }

	/**
	 * 钱钞格式化，1.2 格式化成1.20
	 * @param money
	 * @return
	 */
	public static String formatMoney(double money){
		// "0.00" keeps the leading zero, so 0.5 gives "0.50". Rounding is HALF_UP.
		DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(money);
    }

}
