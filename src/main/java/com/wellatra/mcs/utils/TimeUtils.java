/*
 * Formats message timestamps relative to now and answers day, year and night checks, all in a
 * fixed GMT+8 time zone. formatTime tries today, yesterday and this year in that order before
 * falling back to a full date. Every format passes through one shared SimpleDateFormat whose
 * pattern is reapplied on each call.
 */
package com.wellatra.mcs.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Created on first use and then reused. getFormatter changes its pattern on every call, so a
     * returned formatter keeps its pattern only until the next call.
     */
    private static SimpleDateFormat formatter;
    private static final TimeZone chinaTimeZone = TimeZone.getTimeZone("GMT+8:00");

    /**
     * Moves the given Calendar back one day in place and returns that same object.
     */
    public static Calendar previousDay(Calendar target) {
        target.add(Calendar.DAY_OF_YEAR, -1);
        return target;
    }

    /**
     * Compares era, year and day of year, each read in its own Calendar's time zone.
     */
    public static boolean isSameDay(Calendar firstCal, Calendar secondCal) {
        return (firstCal.get(Calendar.ERA) == secondCal.get(Calendar.ERA) &&
                firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR) &&
                firstCal.get(Calendar.DAY_OF_YEAR) == secondCal.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isSameYear(Calendar firstCal, Calendar secondCal) {
        return (firstCal.get(Calendar.ERA) == secondCal.get(Calendar.ERA) &&
                firstCal.get(Calendar.YEAR) == secondCal.get(Calendar.YEAR));
    }

    public static boolean isThisYear(Calendar queryCal) {
        Calendar nowCal = Calendar.getInstance(chinaTimeZone);
        return isSameYear(nowCal, queryCal);
    }

    public static boolean isToday(Calendar queryCal) {
        Calendar nowCal = Calendar.getInstance(chinaTimeZone);
        return isSameDay(nowCal, queryCal);
    }

    public static boolean isToday(Date queryDate) {
        Calendar queryCal = Calendar.getInstance(chinaTimeZone);
        queryCal.setTime(queryDate);
        return isToday(queryCal);
    }

    public static boolean isThisYear(Date queryDate) {
        Calendar queryCal = Calendar.getInstance(chinaTimeZone);
        queryCal.setTime(queryDate);
        return isThisYear(queryCal);
    }

    public static boolean isYesterday(Calendar queryCal) {
        Calendar queryDayBeforeCal = previousDay(Calendar.getInstance(chinaTimeZone));
        return isSameDay(queryDayBeforeCal, queryCal);
    }

    public static boolean isYesterday(Date queryDate) {
        Calendar queryCal = Calendar.getInstance(chinaTimeZone);
        queryCal.setTime(queryDate);
        return isYesterday(queryCal);
    }

    /**
     * Today gives an AM/PM marker with a 12-hour time and yesterday gives a fixed label. A date
     * from this year within the last week gives a weekday name, and anything else gives a
     * two-digit year/month/day.
     */
    public static String formatTime(long timeRaw) {
        Date curDate = new Date(timeRaw);
        String format;
        if (isToday(curDate)) {
            format = "a hh:mm";
        } else if (isYesterday(curDate)) {
            return "昨天";
        } else if (isThisYear(curDate)) {
            format = getWeekdayName(curDate);
            if (format != null) {
                return format;
            }
            format = "yy/MM/dd";
        } else {
            format = "yy/MM/dd";
        }
        return getFormatter(format).format(curDate);
    }

    private static SimpleDateFormat getFormatter(String pattern) {
        if (formatter == null) {
            formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            formatter.setTimeZone(chinaTimeZone);
        } else {
            formatter.applyPattern(pattern);
        }
        return formatter;
    }

    private static String getWeekdayName(Date queryDate) {
        String mNowDate;
        if (queryDate != null) {
            Calendar queryCal = Calendar.getInstance(chinaTimeZone);
            queryCal.setTime(queryDate);
            // This is the day-of-year difference from today. Because formatTime handles today and
            // yesterday first, a past date here gives 2 to 6; for example, today as day 100 and
            // the date as day 97 gives 3.
            int day = Calendar.getInstance(chinaTimeZone).get(Calendar.DAY_OF_YEAR) - queryCal.get(Calendar.DAY_OF_YEAR);
            if (day <= 6) {
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is mapped
                // to a weekday character appended to a fixed prefix.
                mNowDate = String.valueOf(queryCal.get(Calendar.DAY_OF_WEEK));
                if ("1".equals(mNowDate)) {
                    mNowDate = "天";
                } else if ("2".equals(mNowDate)) {
                    mNowDate = "一";
                } else if ("3".equals(mNowDate)) {
                    mNowDate = "二";
                } else if ("4".equals(mNowDate)) {
                    mNowDate = "三";
                } else if ("5".equals(mNowDate)) {
                    mNowDate = "四";
                } else if ("6".equals(mNowDate)) {
                    mNowDate = "五";
                } else if ("7".equals(mNowDate)) {
                    mNowDate = "六";
                }
                return "星期" + mNowDate;
            }
        }
        return null;
    }

    // 当前时间是否在23点至8点之间
    public static boolean isNightTime() {
        Calendar nowCal = Calendar.getInstance(chinaTimeZone);
        int hour = nowCal.get(Calendar.HOUR_OF_DAY);
        // True for hours 23 and 0 through 8, so 8:59 still counts.
        return (hour >= 23 || hour <= 8);
    }
}
