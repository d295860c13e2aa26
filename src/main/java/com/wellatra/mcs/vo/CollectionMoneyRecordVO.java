/*
 * Holds one payment-record row with avatar, name, date and amount, each parsed as a string from
 * the JSON key of the same name.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *收款记录VO
 */

public class CollectionMoneyRecordVO extends BaseVO {

    public String avatar;
    public String name;
    public String date;
    public String payAmount;

    public static CollectionMoneyRecordVO buildBeanFromJson(String json) {
        // Returns null for null or empty text and for text that is not a valid JSON object; the
        // exception is only printed.
        if (TextUtils.isEmpty(json)) return null;
        CollectionMoneyRecordVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static CollectionMoneyRecordVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        CollectionMoneyRecordVO vo = new CollectionMoneyRecordVO();
        vo.avatar = jsonObject.optString("avatar");
        vo.name = jsonObject.optString("name");
        vo.date = jsonObject.optString("date");
        // payAmount stays a string, so a numeric JSON value arrives in its text form, and a
        // missing key gives an empty string.
        vo.payAmount = jsonObject.optString("payAmount");

        return vo;
    }
}
