/*
 * Converts between date strings, epoch-millisecond timestamps and Date objects, and builds lists
 * of DateItemVO day entries. The shared dayFormat handles yyyy-MM-dd work, while the other
 * formatters are created per call. The list builders step a Calendar back one day at a time, mark
 * days as selected, and reverse the list so callers get the oldest day first. The converters print
 * parse failures and return an empty string, zero or null instead of throwing.
 */
package com.wellatra.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.wellatra.base.vo.DateItemVO;
import com.wellatra.base.vo.DateScopeVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class DateUtils {

	/**
	 * Shared by the millisecond converters and list builders; labels from it carry MM-dd from
	 * index 5, which the builders cut out with substring(5).
	 */
	public static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static String currentDateTime() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(System.currentTimeMillis());
	}
	
	public static String currentDateTimeCompact() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(System.currentTimeMillis());
	}

	public static String splitDateAndTime(String dateTime) {
		String[] dateArray = dateTime.split(" ");
		if (dateArray != null && dateArray.length == 2) return dateArray[0] + "\n" + dateArray[1];
		else return "";
	}

	/**
	 * A 10-digit value is read as seconds and gets three zeros appended to become milliseconds. If
	 * parsing fails, longDate stays 0 and the epoch instant is formatted in the device time zone.
	 */
	public static String timestampToDateTime(String timestamp) {
		if (timestamp.length() == 10) timestamp += "000";
		LogUtils.logInfo("DateUtils", timestamp + "::" + System.currentTimeMillis());
		long longDate = 0;
		try {
			longDate = Long.parseLong(timestamp);
		} catch (Exception e) {
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(longDate);
		String t = format.format(d);
		Log.e("msg", t);
		return t;
	}

	/**
	 * Parsing and re-formatting with one pattern writes values out in canonical form, e.g. an hour
	 * written as 8 returns as 08. Text after the seconds is ignored, and empty or unparsable input
	 * gives an empty string.
	 */
	public static String normalizeDateTime(String date) {
		if (StringUtils.isEmpty(date)) return "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = format.parse(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		return d == null ? "" : format.format(d);
	}

	/**
	 * Uses the same seconds padding and zero fallback as timestampToDateTime but keeps only the
	 * day.
	 */
	public static String timestampToDate(String timestamp) {
		if (timestamp.length() == 10) timestamp += "000";

		LogUtils.logInfo("DateUtils", timestamp + "::" + System.currentTimeMillis());
		long longDate = 0;
		try {
			longDate = Long.parseLong(timestamp);
		} catch (Exception e) {
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(longDate);
		String t = format.format(d);
		LogUtils.logError("msg", t);
		return t;
	}

	public static int currentYear() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		String year = simpleDateFormat.format(new Date());
		return Integer.parseInt(year);
	}

	/**
	 * Yields 1 to 12, unlike Calendar.MONTH, which counts from 0.
	 */
	public static int currentMonth() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		String month = simpleDateFormat.format(new Date());
		return Integer.parseInt(month);
	}

	/**
	 * True for a month after the current one, any month of a later year included.
	 */
	public static boolean isAfterCurrentMonth(int year, int month) {
		return year > currentYear() || (year == currentYear() && month > currentMonth());
	}
	
	/**
	 * Rewrites only when all three characters are present; anything else is returned unchanged.
	 */
	public static String normalizeChineseDate(String source) {
		if (StringUtils.isEmpty(source)) return "";
		
		if (source.contains("年") && source.contains("月") && source.contains("日")) {
			return source.replace("年", "-").replace("月", "-").replace("日", "");
		}
		
		return source;
	}
	
	/**
	 * The day is parsed as midnight in the default time zone; a failed parse returns an empty
	 * string, and dateStrToMillis returns 0 instead.
	 */
	public static String dateStrToMillisString(String dayStr) {
		Date theDay = null;
		try {
			theDay = dayFormat.parse(dayStr);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		
		return theDay == null ? "" : theDay.getTime() + "";
	}
	
	public static long dateStrToMillis(String dayStr) {
		Date theDay = null;
		try {
			theDay = dayFormat.parse(dayStr);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		
		return theDay == null ? 0l : theDay.getTime();
	}

	/**
	 * Returns size days ending today, oldest first; moving to tomorrow first lets the decrement at
	 * the top of the loop land on today. The day built when i is size - 1, the oldest, also goes
	 * into dateScopeVO.dateText, so dateScopeVO must be non-null for any positive size. With size
	 * 7 the list runs from six days ago to today.
	 */
	public static ArrayList buildRecentDates(HashMap<String, Long> dateHasDates, int size, DateScopeVO dateScopeVO) {
		ArrayList dates = new ArrayList();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
		for (int i = 0; i < size; i++) {
			c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
			
			DateItemVO vo = new DateItemVO();
			vo.label = dayFormat.format(c.getTime());
			vo.value = vo.label.substring(5);
			if (dateHasDates != null && dateHasDates.get(vo.label)!=null) {
				vo.selected = true;
			}else {
				vo.selected = false;
			}
			if (size - 1 == i) {
				dateScopeVO.dateText = vo.label;
			}
			dates.add(vo);
		}
		
		Collections.reverse(dates);
		
		return dates;
	}

	/**
	 * Returns null unless preMinTimeStr, dateHasDates and nowMinTimeStr are all non-null. The walk
	 * starts on the day of tmpMaxTime and keeps its time of day.
	 */
	public static ArrayList<DateItemVO> buildDateRange(HashMap<String, Long> dateHasDates, long init, String nowMinTimeStr, long tmpMaxTime, String preMinTimeStr) {
		ArrayList<DateItemVO> dates = null;
		if (preMinTimeStr != null && dateHasDates != null&&nowMinTimeStr!=null) {
			dates = new ArrayList<DateItemVO>();
			// Step one day past the max day so the loop starts on it
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(tmpMaxTime);
			c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
			// The test runs before the decrement, so the last day added is the first one at or
			// before init. With init a day and a half before tmpMaxTime, the list holds that day
			// and the two days before it.
			while(c.getTimeInMillis() > init){
				c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
				DateItemVO vo = new DateItemVO();
				vo.label = dayFormat.format(c.getTime());
				// The day equal to preMinTimeStr is skipped, and only the day equal to
				// nowMinTimeStr is selected.
				if (!preMinTimeStr.equals(vo.label)) {
					vo.value = vo.label.substring(5);
					if (nowMinTimeStr.equals(vo.label)) 
						vo.selected = true;
					else
						vo.selected = false;
					dates.add(vo);
				}
			}
			Collections.reverse(dates);
		}

		return dates;
	}
	
	/**
	 * An empty minTime falls back to the last seven days. Otherwise dateScopeVO is left untouched
	 * and dateHasDates must be non-null. If minTime does not parse, Long.parseLong gets an empty
	 * string and throws NumberFormatException.
	 */
	public static ArrayList buildDatesSince(HashMap<String, Long> dateHasDates, String minTime, DateScopeVO dateScopeVO) {
		ArrayList dates = null;
		if (TextUtils.isEmpty(minTime)) {
			dates = buildRecentDates(dateHasDates, 7, dateScopeVO);
		} else {
			dates = new ArrayList();
			
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, c.get(Calendar.DATE));
			long minTimeLong = Long.parseLong(dateStrToMillisString(minTime));
			// Each step keeps the current time of day, so minTime's own day is still after its
			// midnight and is included.
			while (c.getTimeInMillis() > minTimeLong) {
				DateItemVO vo = new DateItemVO();
				vo.label = dayFormat.format(c.getTime());
				vo.value = vo.label.substring(5);
				if (dateHasDates.get(vo.label) != null) {
					vo.selected = true;
				}else {
					vo.selected = false;
				}
				dates.add(vo);
				
				c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
			}
			
			// Pads with the days before minTime until there are seven. If minTime is three days
			// ago, the loop gives four days and three earlier ones are added.
			int size = dates.size();
			if (size < 7) {
				c.setTimeInMillis(Long.parseLong(dateStrToMillisString(minTime)));
				for (int i = 0; i < 7-size; i++) {
					c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
					DateItemVO vo = new DateItemVO();
					vo.label = dayFormat.format(c.getTime());
					vo.value = vo.label.substring(5);
					if (dateHasDates.get(vo.label) != null) {
						vo.selected = true;
					}else {
						vo.selected = false;
					}
					dates.add(vo);
				}
			}
			
			Collections.reverse(dates);
		}
		
		return dates;
	}

	/**
	 * Returns only the HH:mm:ss part with two digits per field, e.g. hour 7 becomes 07. Empty or
	 * unparsable input gives an empty string.
	 */
	public static String extractTimeOfDay(String time) {
		if (StringUtils.isEmpty(time)) {
			return "";
		}

		Date date = parseDate(time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return "";
		}

		StringBuffer timeSb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		timeSb.append(hour > 9 ? hour : "0" + hour)
				.append(":")
				.append(minute > 9 ? minute : "0" + minute)
				.append(":")
				.append(second > 9 ? second : "0" + second);

		return timeSb.toString();
	}

	public static Date parseDate(String date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date parsedDate;
		try {
			parsedDate = simpleDateFormat.parse(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
			parsedDate = null;
		}

		return parsedDate;
	}

	public static String formatDate(Date date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}

	/** 物流轨迹等处的时间, 同 normalizeDateTime */
	public static String formatDate(String date) {
		return normalizeDateTime(date);
	}

	public static String formatDateTime(String date) {
		return normalizeDateTime(date);
	}
}
