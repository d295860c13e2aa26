/*
 * String helpers for emptiness checks, concatenation, masking, truncation, decimal formatting and
 * counting CJK characters. isEmpty treats the literal text "null" as empty. isAllNotEmpty builds
 * on that rule, and nullToEmpty uses a similar one.
 */
package com.wellatra.base.utils;

import java.math.BigDecimal;

/**
 * 基础常用字符串工具类
 */
public class StringUtils {

    /**
     * 字符串的拼接
     *
     * @param pre   起始字符
     * @param insts concat的对象(String)
     */
    public static String concat(String pre, String... insts) {
        // pre must be non-null, because StringBuilder(String) throws on null. Null elements of
        // insts are appended as "null".
        StringBuilder stringBuilder = new StringBuilder(pre);
        for (int i = 0; i < insts.length; i++)
        {
            stringBuilder.append(insts[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 判断的字符串
     * @return true 为空
     */
    public static boolean isEmpty(CharSequence str) {
        // The "null" match only works for String inputs, since other CharSequence types such as
        // StringBuilder use identity equals.
        return str == null || str.equals("null") || str.length() == 0;
    }

    /**
     * 判断字符串是否都不为空
     *
     * @param strArray 判断的字符串列表
     * @return true非空
     */
    public static boolean isAllNotEmpty(CharSequence... strArray) {
        // An empty argument list returns true.
        for (CharSequence str : strArray) {
            if (StringUtils.isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 如果为空转化为""字符串，否则返回字符串
     * @param str 需要检查的字符串
     * @return 字符串或空串
     */
    public static CharSequence nullToEmpty(CharSequence str) {
        // Unlike isEmpty, this also matches "NULL". An empty string is returned as-is.
        return str == null || str.equals("null") || str.equals("NULL") ? "" : str;
    }

    /**
     * Replaces chars in [startIndex, endIndex) with the same number of '*'. Example:
     * ("13812345678", 3, 7) gives "138****5678". A range that is out of bounds or empty returns
     * text unchanged. text must be non-null.
     */
    public static String maskText(String text, int startIndex, int endIndex) {
        String hideResultText = text;
        if (startIndex >= 0 && text.length() >= endIndex && startIndex < endIndex) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < (endIndex - startIndex); i++)
            {
                stringBuilder.append("*");
            }
            hideResultText = text.substring(0, startIndex) + stringBuilder.toString() + text.substring(endIndex);
            if (isEmpty(hideResultText)) {
                hideResultText = "";
            }
        }
        return hideResultText;
    }

    /**
     * 判断字符串相等
     *
     * @param str    比较字符串
     * @param result 需要比较的字符串
     * @return true 相等
     */
    public static boolean isEqual(String str, String result) {
        // str must be non-null. A null result gives false.
        return str.equals(result);
    }

    /**
     * 判断是否和列表中的某一个相等
     *
     * @param str   比较字符串
     * @param array 需要比较字符串列表
     * @return true 相等
     */
    public static boolean isOneOf(String str, String... array) {
        // An empty list returns false.
        for (String res : array) {
            if (StringUtils.isEqual(str, res)) {
                return true;
            }
        }
        return false;
    }

    public static String truncate(String str, int leng) {
        // Keeps leng chars and adds "...". Example: ("abcdef", 4) gives "abcd...". Empty or "null"
        // input is returned unchanged.
        return !StringUtils.isEmpty(str) && (str.length() > leng) ? str.substring(0, leng) + "..." : str;
    }

    public static String formatDecimal(int num, double value) {
        String result;
        try {
            // String.valueOf gives the double's shortest decimal text, so 2.675 rounds half up to
            // "2.68". NaN or Infinity throw and yield "0.00" whatever num is.
            BigDecimal b = new BigDecimal(String.valueOf(value));
            result = b.setScale(num, BigDecimal.ROUND_HALF_UP).toString();
        } catch (NumberFormatException ex) {
            result = "0.00";
            ex.printStackTrace();
        }
        return result;
    }

    public static String formatTwoDecimals(double value) {
        return formatDecimal(2, value);
    }

    public static Object toNumberObject(double value) {
        // Whole values become a Long, so 8.0 becomes 8. Others, including NaN, stay a Double.
        return value % 1.0 == 0 ? (Object) (long) value : (Object) value;
    }


    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Also counts CJK punctuation, full/halfwidth forms and general punctuation, so '，'
        // counts. A lone char never falls in Extension B, which lies outside the BMP.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public static int countChineseChars(String strName) {
        // Counts per UTF-16 char. strName must be non-null.
        char[] ch = strName.toCharArray();
        int cnCount = 0;
        for (int i = 0; i < ch.length; i++)
        {
            char c = ch[i];
            if (isChineseChar(c)) {
                cnCount++;
            }
        }
        return cnCount;
    }

    /** 整数不带小数点: 8.0 得 "8", 8.5 得 "8.5" */
    public static String formatNumber(double value) {
        return String.valueOf(toNumberObject(value));
    }

    /**
     * Same as isEqual.
     */
    public static boolean equals(String str, String result) {
        return isEqual(str, result);
    }
}
