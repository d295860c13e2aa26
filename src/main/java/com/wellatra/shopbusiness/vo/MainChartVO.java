/*
 * Maps one JSON object of headline shop figures onto a MainChartVO. A null object still yields an
 * instance with every field at its zero default.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class MainChartVO extends BaseVO {
    public long addFans;
    public long pv;
    public long uv;
    public double totalRevenue;
    public long orders;

    public static MainChartVO buildFromJson(JSONObject jsonObject) {
        MainChartVO vo = new MainChartVO();
        if (jsonObject != null) {
            vo.addFans = jsonObject.optLong("addFans");
            vo.pv = jsonObject.optLong("pv");
            vo.uv = jsonObject.optLong("uv");
            // A missing totalRevenue gives NaN, while the missing long fields give 0.
            vo.totalRevenue = jsonObject.optDouble("totalRevenue");
            vo.orders = jsonObject.optLong("orders");
        }
        return vo;
    }
}
