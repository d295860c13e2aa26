/*
 * Holds the amount and the failure reason of a failed collection, each read as a string from the
 * JSON key of the same name.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionmoneyfailedVO extends BaseVO {
    public String moneyNum,reasonFailed;

    public static CollectionmoneyfailedVO buildBeanFromJson(String json) {
        // Null or empty text, or text that cannot be parsed as a JSON object, yields null after
        // printing any parse error.
        if (TextUtils.isEmpty(json)) return null;
        CollectionmoneyfailedVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static CollectionmoneyfailedVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        CollectionmoneyfailedVO vo = new CollectionmoneyfailedVO();
        vo.moneyNum = jsonObject.optString("moneyNum");
        vo.reasonFailed = jsonObject.optString("reasonFailed");

        return vo;
    }
}
