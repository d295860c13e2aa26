/*
 * Holds the PV and UV counts for one traffic source, built from JSON by buildFromJson.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class FlowResourceVO extends BaseVO {


    /**
     * 来源名称
     */
    public String sourceName;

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
     * Reads only sourceName, pv and uv, so pvProcess and uvProcess stay 0; a null json gives a VO
     * with a null name.
     */
    public static FlowResourceVO buildFromJson(JSONObject json){
        FlowResourceVO vo = new FlowResourceVO();
        if(json!=null){
            vo.sourceName = json.optString("sourceName");
            vo.pv = json.optLong("pv");
            vo.uv = json.optLong("uv");
        }
        return vo;
    }
}
