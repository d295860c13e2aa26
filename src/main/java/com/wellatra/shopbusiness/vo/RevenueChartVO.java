/*
 * Parses revenue statistics: total income, per-customer price and daily average as doubles. The
 * "incomeDetail" array is turned into RevenueChartItem points. charts is created first, so it is
 * never null. A null object leaves the doubles at 0.0, while missing keys in a non-null object
 * give NaN.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营收统计
 */
public class RevenueChartVO extends BaseVO {
    /**
     * 累计营收
     */
    public double income;
    /**
     * 客单价
     */
    public double cusPrice;
    /**
     * 平均每日营收
     */
    public double averageIncome;
    /**
     * 营收明细统计图
     */
    public List<RevenueChartItem> charts;

    public static RevenueChartVO buildFromJson(JSONObject jsonObject) {
        RevenueChartVO vo = new RevenueChartVO();
        vo.charts = new ArrayList<RevenueChartItem>();
        if (jsonObject != null) {
            vo.income = jsonObject.optDouble("income");
            vo.cusPrice = jsonObject.optDouble("cusPrice");
            vo.averageIncome = jsonObject.optDouble("averageIncome");
            // The array is read from the "incomeDetail" key but fills the charts list.
            JSONArray jsonArray = jsonObject.optJSONArray("incomeDetail");

            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    vo.charts.add(RevenueChartItem.buildFromJson(jsonArray.optJSONObject(i)));
                }
            }
        }
        return vo;
    }


    public static class RevenueChartItem extends BaseVO {
        /**
         * 时间
         */
        public String date;
        /**
         * 总营收
         */
        public double totalRevenue;

        /**
         * A null element yields a point with 0.0 revenue and a null date; a missing totalRevenue
         * in a real object gives NaN.
         */
        public static RevenueChartItem buildFromJson(JSONObject jsonObject) {
            RevenueChartItem vo = new RevenueChartItem();
            if (jsonObject != null) {
                vo.totalRevenue = jsonObject.optDouble("totalRevenue");
                vo.date = jsonObject.optString("date");
            }
            return vo;
        }
    }
}
