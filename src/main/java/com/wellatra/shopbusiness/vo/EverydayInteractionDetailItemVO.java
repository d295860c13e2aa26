/*
 * Holds one day's interaction figures (people, interactions, clicks and messages sent), read from
 * JSON.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class EverydayInteractionDetailItemVO extends BaseVO {


    /**
     * 日期
     */
    public String dataDate;

    /**
     * 互动人数
     */
    public long interactPeps;

    /**
     * 互动次数
     */
    public long interactCnt;

    /**
     * 点击次数
     */
    public long clickCnt;

    /**
     * 消息发送次数
     */
    public long sendCnt;

    /**
     * json must be non-null because it is read without a check; missing keys give 0 for the counts
     * and an empty string for dataDate.
     */
    public static EverydayInteractionDetailItemVO buildFromJson(JSONObject json) {
        EverydayInteractionDetailItemVO vo = new EverydayInteractionDetailItemVO();
        vo.dataDate = json.optString("dataDate");
        vo.interactPeps = json.optLong("interactPeps");
        vo.interactCnt = json.optLong("interactCnt");
        vo.clickCnt = json.optLong("clickCnt");
        vo.sendCnt = json.optLong("sendCnt");
        return vo;
    }



}
