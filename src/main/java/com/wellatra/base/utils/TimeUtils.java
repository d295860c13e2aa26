/*
 * Date helpers that compute "now" in the fixed GMT+8 zone rather than the device zone.
 * formatChatTime picks a chat label in this order: today gives "a hh:mm", yesterday gives "昨天", a
 * date this year within the last six days gives a weekday name, and anything else gives
 * "yy/MM/dd". One SimpleDateFormat is kept in a static field, and its pattern is changed on each
 * call.
 */
package com.wellatra.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtils {

    private static final TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
    /**
     * Created lazily by getFormatter and then reused by every later call.
     */
    private static SimpleDateFormat formatter;

    public static Calendar getYesterday(Calendar calendar) {
        // Mutates and returns the Calendar passed in.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares each calendar's own ERA, YEAR and DAY_OF_YEAR fields, so both should be in the
        // same zone.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isThisYear(Calendar targetCalendar) {
        return isSameYear(Calendar.getInstance(timeZone), targetCalendar);
    }

    public static boolean isToday(Calendar targetCalendar) {
        return isSameDay(Calendar.getInstance(timeZone), targetCalendar);
    }

    public static boolean isToday(Date targetDate) {
        Calendar targetCalendar = Calendar.getInstance(timeZone);
        targetCalendar.setTime(targetDate);
        return isToday(targetCalendar);
    }

    public static boolean isThisYear(Date targetDate) {
        Calendar targetCalendar = Calendar.getInstance(timeZone);
        targetCalendar.setTime(targetDate);
        return isThisYear(targetCalendar);
    }

    public static boolean isYesterday(Calendar targetCalendar) {
        return isSameDay(getYesterday(Calendar.getInstance(timeZone)), targetCalendar);
    }

    public static boolean isYesterday(Date targetDate) {
        Calendar targetCalendar = Calendar.getInstance(timeZone);
        targetCalendar.setTime(targetDate);
        return isYesterday(targetCalendar);
    }

    public static String formatChatTime(long timestamp) {
        Date date = new Date(timestamp);
        String pattern = "yy/MM/dd";
        // Order matters: today and yesterday are caught before the weekday branch.
        if (isToday(date)) {
            pattern = "a hh:mm";
        } else if (isYesterday(date)) {
            return "昨天";
        } else if (isThisYear(date)) {
            String chineseDayName = getWeekDayName(date);
            if (chineseDayName != null) {
                return chineseDayName;
            }
        }
        return getFormatter(pattern).format(date);
    }

    private static SimpleDateFormat getFormatter(String pattern) {
        if (formatter == null) {
            formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            formatter.setTimeZone(timeZone);
        } else {
            // Locale.CHINA makes the "a" field print 上午 or 下午.
            formatter.applyPattern(pattern);
        }
        return formatter;
    }

    /**
     * 根据日期获取星期几，相差超过6天时返回null
     */
    private static String getWeekDayName(Date date) {
        if (date != null) {
            Calendar today = Calendar.getInstance(timeZone);
            Calendar targetCalendar = Calendar.getInstance(timeZone);
            targetCalendar.setTime(date);
            // Compares day-of-year only, which is valid because callers pass dates from this year.
            // Example: today is day 100 and the target is day 96, so the difference is 4. Future
            // dates give a negative value and return null.
            int diffDayCount = today.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR);
            if (diffDayCount >= 0 && diffDayCount <= 6) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday gives "星期天".
                String mWay = String.valueOf(targetCalendar.get(Calendar.DAY_OF_WEEK));
                if ("1".equals(mWay)) {
                    mWay = "天";
                } else if ("2".equals(mWay)) {
                    mWay = "一";
                } else if ("3".equals(mWay)) {
                    mWay = "二";
                } else if ("4".equals(mWay)) {
                    mWay = "三";
                } else if ("5".equals(mWay)) {
                    mWay = "四";
                } else if ("6".equals(mWay)) {
                    mWay = "五";
                } else if ("7".equals(mWay)) {
                    mWay = "六";
                }
                return "星期" + mWay;
            }
        }
        return null;
    }

    //23时到次日9时前视为夜间
    public static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance(timeZone);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 23 and 0–8 count as night, so 08:59 is night and 09:00 is not.
        return hour >= 23 || hour <= 8;
    }
}
