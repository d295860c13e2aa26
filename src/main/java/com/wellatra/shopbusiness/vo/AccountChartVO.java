/*
 * Parses a fan-statistics JSON object into four totals and a per-day list. buildFromJson reads
 * totalFans, addFans, reduceFans and netFans, then hands each fansList entry to
 * AccountChartItem.buildFromJson. The result is never null, and on return fansList is a list that
 * is empty when json or the array is absent. netFans is taken from the JSON as sent and is not
 * computed from addFans and reduceFans here.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 粉丝情况VO
 */
public class AccountChartVO extends BaseVO {

    /**
     * 总粉丝数
     */
    public long totalFans;

    /**
     * 增加粉丝数
     */
    public long addFans;

    /**
     * 减少粉丝数
     */
    public long reduceFans;

    /**
     * 净增粉丝数
     */
    public long netFans;

    /**
     * 统计表格数据
     */
    public List<AccountChartItem> fansList;

    public static AccountChartVO buildFromJson(JSONObject json) {
        AccountChartVO vo = new AccountChartVO();
        // Created before the null check, so callers can iterate fansList even when json is null.
        vo.fansList = new ArrayList<AccountChartItem>();
        if (null != json) {
            vo.totalFans = json.optLong("totalFans");
            vo.addFans = json.optLong("addFans");
            vo.reduceFans = json.optLong("reduceFans");
            vo.netFans = json.optLong("netFans");
            JSONArray jsonArray = json.optJSONArray("fansList");
            if (null != jsonArray) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // optJSONObject gives null for a non-object entry, and the item builder turns
                    // that into a zero-count item, so a three-element array always yields three
                    // items.
                    vo.fansList.add(AccountChartItem.buildFromJson(jsonArray.optJSONObject(i)));
                }
            }
        }
        return vo;
    }


    public static class AccountChartItem extends BaseVO {

        /**
         * 增加粉丝数
         */
        public long addFans;

        /**
         * 减少粉丝数
         */
        public long reduceFans;

        /**
         * 净增粉丝数
         */
        public long netFans;

        /**
         * 日期（yyyy-MM-dd）
         */
        public String date;

        /**
         * Missing keys read as 0 for the counts and as an empty string for date; a null json gives
         * zero counts and a null date.
         */
        public static AccountChartItem buildFromJson(JSONObject json) {
            AccountChartItem vo = new AccountChartItem();
            if (null != json) {
                vo.addFans = json.optLong("addFans");
                vo.reduceFans = json.optLong("reduceFans");
                vo.netFans = json.optLong("netFans");
                vo.date = json.optString("date");
            }
            return vo;
        }
    }
}
