/*
 * Holds the three strings described in the field comment, parsed from JSON keys that match the
 * field names.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款成功VO
 */

public class CollectionMoneySuccessVO extends BaseVO {
    /**
     moneyNum	收款金额
     crasherDeskName	收银台名称
     qR	二维码图片地址
     */
    public String moneyNum,crasherDeskName,qR;

    public static CollectionMoneySuccessVO buildBeanFromJson(String json) {
        // Returns null for null or empty text and for text that is not a JSON object, after
        // printing the parse error.
        if (TextUtils.isEmpty(json)) return null;
        CollectionMoneySuccessVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static CollectionMoneySuccessVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        CollectionMoneySuccessVO vo = new CollectionMoneySuccessVO();
        // Each field falls back to an empty string when its key is absent.
        vo.moneyNum = jsonObject.optString("moneyNum");
        vo.crasherDeskName = jsonObject.optString("crasherDeskName");
        vo.qR = jsonObject.optString("qR");

        return vo;
    }
}
