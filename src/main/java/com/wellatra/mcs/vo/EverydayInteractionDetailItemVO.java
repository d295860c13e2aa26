/*
 * Holds one day's interaction counters, which the static factory copies from JSON keys of the same
 * names.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class EverydayInteractionDetailItemVO extends BaseVO {

    public String dataDate;
    public long interactPeps;
    public long interactCnt;
    public long clickCnt;
    public long sendCnt;

    /**
     * There is no null check here, so answerJson must be non-null; missing keys give 0 for the
     * counters and an empty string for dataDate.
     */
    public static EverydayInteractionDetailItemVO buildFromJson(
            JSONObject answerJson) {
        EverydayInteractionDetailItemVO everydayInteractionDetailItemVO = new EverydayInteractionDetailItemVO();
        everydayInteractionDetailItemVO.dataDate = answerJson
                .optString("dataDate");
        everydayInteractionDetailItemVO.interactPeps = answerJson.optLong("interactPeps");
        everydayInteractionDetailItemVO.interactCnt = answerJson.optLong("interactCnt");
        everydayInteractionDetailItemVO.clickCnt = answerJson.optLong("clickCnt");
        everydayInteractionDetailItemVO.sendCnt = answerJson.optLong("sendCnt");

        return everydayInteractionDetailItemVO;

    }
}
