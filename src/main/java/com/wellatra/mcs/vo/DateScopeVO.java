/*
 * Pairs a label with a date text; getTimeMillis parses dateText on first use and caches the
 * result, treating 0 as not yet parsed.
 */
package com.wellatra.mcs.vo;

import com.wellatra.mcs.utils.DateUtils;

public class DateScopeVO {
	public String label;// 今日 ，本周 本月 自定义
	public String dateText; // 20140506
	public long timeMillis;// 时间毫秒数
	public long getTimeMillis() {
		if(timeMillis==0)
		{
			timeMillis=DateUtils.parseToMillis(dateText);
		}
		return timeMillis;
	}

}
