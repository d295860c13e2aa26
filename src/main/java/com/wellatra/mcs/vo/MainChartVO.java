/*
 * Holds summary counts and totalRevenue read from JSON by a static factory; null input yields
 * zeros.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class MainChartVO extends BaseVO {

    public long addFans;
    public long pv;
    public long uv;
    public double totalRevenue;
    public long orders;

    public static MainChartVO buildFromJson(JSONObject answerJson) {
        MainChartVO mainChartVO = new MainChartVO();
        if (answerJson != null) {
            mainChartVO.addFans = answerJson.optLong("addFans");
            mainChartVO.pv = answerJson.optLong("pv");
            mainChartVO.uv = answerJson.optLong("uv");
            // optDouble gives NaN, not 0, when totalRevenue is missing or not numeric.
            mainChartVO.totalRevenue = answerJson.optDouble("totalRevenue");
            mainChartVO.orders = answerJson.optLong("orders");

        }
        return mainChartVO;
    }

}
