/*
 * Holds page-view and unique-visitor counts for one named region, built from JSON.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class VisitRegionVO extends BaseVO{
    public long pv;
    public long uv;
    public float pvProcess;
    public float uvProcess;
    public String regionName;

    /**
     * Null input gives a default region. org.json opt methods read absent keys as an empty name
     * and 0 counts, and pvProcess and uvProcess stay 0 here.
     */
    public static VisitRegionVO buildFromJson(JSONObject jsonObject) {
        VisitRegionVO region = new VisitRegionVO();
        if (jsonObject != null) {
            region.regionName = jsonObject.optString("regionName");
            region.pv = jsonObject.optLong("pv");
            region.uv = jsonObject.optLong("uv");
        }
        return region;
    }
}
