/*
 * Turns one JSON object into the three write-off counts of the home page, each kept as a decimal
 * string.
 */
package com.wellatra.mcs.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * Write-off statistics of the self pick-up home page (workbenchIndexService/API/getStatisticHX).
 */
public class MainPageMongShopVO extends BaseVO {
    /**
     * 新创建核销券数量
     */
    public String numIncreaseOrder;
    /**
     * 本月核销单数
     */
    public String mountDestroyOrderNum;
    /**
     * 本月核销券数量
     */
    public String mountDestroyMonth;

    public static MainPageMongShopVO buildBeanFromJson(JSONObject json) {
        // A null object gives a null VO, so callers must check for it.
        if (json == null) {
            return null;
        }
        MainPageMongShopVO vo = new MainPageMongShopVO();
        // optInt yields 0 for a missing or non-numeric key, so each field is "0" rather than null;
        // for example {"numIncreaseOrder":5} gives "5", "0", "0".
        vo.numIncreaseOrder = json.optInt("numIncreaseOrder") + "";
        vo.mountDestroyOrderNum = json.optInt("mountDestroyOrderNum") + "";
        vo.mountDestroyMonth = json.optInt("mountDestroyMonth") + "";
        return vo;
    }
}
