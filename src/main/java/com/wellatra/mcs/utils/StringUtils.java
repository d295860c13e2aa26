/*
 * Static string helpers for null-like checks, masking, truncation, decimal formatting and counting
 * CJK characters; several of them treat the text "null" the same as a missing value.
 */
package com.wellatra.mcs.utils;

import java.math.BigDecimal;

public class StringUtils {

    public static String joinStrings(String sep, String... vals) {
        StringBuilder sb = new StringBuilder(sep);
        for (int i = 0; i < vals.length; i++) {
            sb.append(vals[i]);
        }
        return sb.toString();
    }

    /**
     * True for null, for empty text, or for a String equal to the literal text null;
     * areAllNotEmpty and ellipsize rely on this.
     */
    public static boolean isEmptyText(CharSequence str) {
        return (str == null) || str.equals("null") || (str.length() == 0);
    }

    public static boolean areAllNotEmpty(CharSequence... list) {
        for (CharSequence str : list) {
            if (isEmptyText(str)) {
                return false;
            }
        }
        return true;
    }

    public static CharSequence nullToEmpty(CharSequence str) {
        return ((str == null) || str.equals("null")) ? "" : str;
    }

    /**
     * Replaces the characters from start up to end with one asterisk each, so "13812345678" with 3
     * and 7 gives "138****5678". Bounds that fail the check return the input unchanged.
     */
    public static String maskText(String mobile, int start, int end) {
        String dstr = mobile;
        if (start >= 0 && mobile.length() >= end && start < end) {
            StringBuilder blostr = new StringBuilder();
            for (int i = 0; i < (end - start); i++) {
                blostr.append("*");
            }
            dstr = mobile.substring(0, start) + blostr.toString() + mobile.substring(end);
            if (isEmptyText(dstr)) {
                dstr = "";
            }
        }
        return dstr;
    }

    public static boolean isEqual(String a, String b) {
        return a.equals(b);
    }

    public static boolean isOneOf(String str, String... list) {
        for (String tmp : list) {
            if (isEqual(str, tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the first num characters and adds three dots when the text is longer, so "abcdef" with
     * 4 gives "abcd...". Null-like text comes back unchanged.
     */
    public static String ellipsize(String desc, int num) {
        if (!isEmptyText(desc)) {
            if (desc.length() > num) {
                desc = desc.substring(0, num) + "...";
            }
        }
        return desc;
    }

    /**
     * Going through String.valueOf keeps the decimal text of the double, so 2.345 with scale 2
     * rounds half up to "2.35". NaN or infinity make BigDecimal throw, and the result is then
     * "0.00" whatever the scale.
     */
    public static String formatScale(int scale, double val) {
        String value;
        try {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(val));
            value = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            value = "0.00";
        }
        return value;
    }

    public static String formatTwoDecimals(double val) {
        return formatScale(2, val);
    }

    // 将整型非多余信息的double转为整数
    public static Object toNumber(double doubleVal) {
        Object numberVal;
        // Whole values come back as a Long and all others as a Double, so 3.0 gives 3 and 3.5
        // stays 3.5.
        if ((doubleVal % 1) == 0) {
            numberVal = (long) doubleVal;
        } else {
            numberVal = doubleVal;
        }
        return numberVal;
    }

    /**
     * A char counts as Chinese when it is in the CJK ideograph blocks, CJK symbols and
     * punctuation, halfwidth and fullwidth forms, or general punctuation. ASCII letters do not
     * count, but fullwidth letters do.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    public static int countChineseChars(String strName) {
        char[] ch = strName.toCharArray();
        int count = 0;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChineseChar(c)) {
                count++;
            }
        }
        return count;
    }
}
