/*
 * Holds one customer entry parsed from JSON whose keys differ from the field names: cusHead
 * becomes avatar, cusName becomes name, canAccess becomes isCanInsert and hasRecepTotalCount
 * becomes insertCount.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientServerChooseVO extends BaseVO {
    public String avatar,name,insertCount;
    public boolean isCanInsert;//能否插入
    public long cusId;

    public static ClientServerChooseVO buildBeanFromJson(String json) {
        // Null or empty text and text that fails to parse as a JSON object both give null.
        if (TextUtils.isEmpty(json)) return null;
        ClientServerChooseVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static ClientServerChooseVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ClientServerChooseVO vo = new ClientServerChooseVO();
        vo.avatar = jsonObject.optString("cusHead");
        vo.name = jsonObject.optString("cusName");
        vo.isCanInsert = jsonObject.optBoolean("canAccess");
        vo.insertCount = jsonObject.optString("hasRecepTotalCount");
        // A missing or non-numeric cusId becomes 0.
        vo.cusId = jsonObject.optLong("cusId");

        return vo;
    }
}
