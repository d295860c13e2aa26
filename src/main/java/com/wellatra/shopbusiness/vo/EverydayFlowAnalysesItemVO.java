/*
 * Holds one day's PV and UV together with an id and a date, built from JSON by buildFromJson.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * 每日流量分析
 */
public class EverydayFlowAnalysesItemVO extends BaseVO {

    public long aId;

    /**
     * PV
     */
    public long pv;

    /**
     * UV
     */
    public long uv;

    /**
     * 浏览量百分比
     */
    public float pvProcess;

    /**
     * 浏览人群百分比
     */
    public float uvProcess;

    /**
     * 日期（yyyy-MM-dd）
     */
    public String dataDate;


    /**
     * Fills only aId, pv, uv and dataDate; pvProcess and uvProcess stay 0 until a caller sets
     * them. A null json gives an item with zero counts and a null date.
     */
    public static EverydayFlowAnalysesItemVO buildFromJson(JSONObject json) {
        EverydayFlowAnalysesItemVO item  = new EverydayFlowAnalysesItemVO();
        if(null!=json){
            item.aId = json.optLong("aId");
            item.pv = json.optLong("pv");
            item.uv = json.optLong("uv");
            item.dataDate = json.optString("dataDate");

        }
        return item;
    }
}
