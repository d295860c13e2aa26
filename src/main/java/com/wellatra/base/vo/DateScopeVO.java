/*
 * Named date scope whose time in milliseconds is parsed lazily from dateText.
 */
package com.wellatra.base.vo;

import com.wellatra.base.utils.DateUtils;

public class DateScopeVO {

    public String name;

    public String dateText;

    public long timeMillis;

    /**
     * 有聊天记录的第一天与最后一天
     */
    public String startDate, endDate;

    /**
     * Zero means not yet parsed, so a parse result of 0 is parsed again on every call.
     */
    public long getTimeMillis() {
        if (timeMillis == 0) {
            timeMillis = DateUtils.dateStrToMillis(dateText);
        }
        return timeMillis;
    }
}
