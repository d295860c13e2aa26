/*
 * Static helpers for text checks, request parameters, colours, and device and app information read
 * from Build, PackageManager and Settings. The only state is the static logging flag behind
 * getLogEnabled and setLogEnabled. The version, channel and colour lookups catch failures and
 * return empty text or 0.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Map;

/**
 * 设备、应用信息与常用校验
 */
public class CommonUtils {

    private static boolean logEnabled;

    public static boolean getLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** null, empty or blank text */
    public static boolean isNullOrEmpty(String s) {
        // Trims first, so "  " counts as empty here, unlike isEmpty, which treats only null and ""
        // as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Puts each open id that is not empty under its own key. */
    public static void putOpenIds(Map<String, Object> params, String openId, String wellatraOpenId) {
        // Blank ids are left out of params rather than sent as empty values.
        if (!isNullOrEmpty(openId)) {
            params.put("openId", openId);
        }
        if (!isNullOrEmpty(wellatraOpenId)) {
            params.put("wellatraOpenId", wellatraOpenId);
        }
    }

    /** Wraps every occurrence of keyword in text in a coloured font tag, for Html.fromHtml. */
    public static String highlightKeyword(String text, String keyword) {
        if (text == null) {
            return "";
        }
        if (isNullOrEmpty(keyword)) {
            return text;
        }
        // replace is literal and case-sensitive: in "abcab" the keyword "ab" is wrapped twice,
        // while "AB" is not matched.
        return text.replace(keyword, "<font color=\"#ff6600\">" + keyword + "</font>");
    }

    /** Mobile number: 11 digits starting with 1. */
    public static boolean isValidNumber(String s) {
        // matches needs the whole text to fit, so "13800000000" passes while "+8613800000000" or
        // 12 digits fail.
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isDigits(String s) {
        // The + needs at least one digit, so empty text gives false.
        return s != null && s.matches("\\d+");
    }

    public static boolean isAlphanumeric(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    /** Courier (waybill) number: 6 to 30 letters and digits. */
    public static boolean isValidCourierNumber(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,30}");
    }

    public static boolean isExpressNumber(String s) {
        return isValidCourierNumber(s);
    }

    /** "#rrggbb" or "#aarrggbb"; 0 when the text is not a colour. */
    public static int parseColor(String s) {
        try {
            // Color.parseColor also accepts the colour names it knows. Null, an unknown name or a
            // malformed value are caught and give 0, the same int as fully transparent black.
            return Color.parseColor(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isMeizu() {
        // The manufacturer is lowercased before the check, so any capitalisation matches.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return context == null ? "" : getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The channel named by the manifest meta-data UMENG_CHANNEL, "" without one. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values need not be strings, so toString turns a numeric channel into text;
            // a missing package or value gives "".
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
