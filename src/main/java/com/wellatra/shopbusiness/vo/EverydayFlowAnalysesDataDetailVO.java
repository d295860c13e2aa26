/*
 * Holds one day's internal and external UV and PV counts, built from JSON by buildFromJson.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class EverydayFlowAnalysesDataDetailVO extends BaseVO {


    public long internalUv;

    public long internalPv;

    public long externalUv;

    public long externalPv;

    /**
     * 日期（yyyy-MM-dd）
     */
    public String dataDate;


    /**
     * Never returns null. A null json gives zero counts and a null dataDate, and missing keys give
     * 0 or an empty string.
     */
    public static EverydayFlowAnalysesDataDetailVO buildFromJson(JSONObject json) {
        EverydayFlowAnalysesDataDetailVO item  = new EverydayFlowAnalysesDataDetailVO();
        if(null!=json){
            item.dataDate = json.optString("dataDate");
            item.internalUv = json.optLong("internalUv");
            item.internalPv = json.optLong("internalPv");
            item.externalUv = json.optLong("externalUv");
            item.externalPv = json.optLong("externalPv");
        }
        return item;
    }

}
