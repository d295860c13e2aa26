/*
 * Turns one JSON record into a plain object with public fields. The String overload parses the
 * text and hands the JSONObject to the second overload, which maps each key. Missing keys leave
 * "", false or 0 through the opt* getters.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientServerChooseVO extends BaseVO {

    public String avatar;
    public String name;
    public boolean isCanInsert;
    public String insertCount;
    public long cusId;

    public static ClientServerChooseVO buildBeanFromJson(String jsonStr) {
        ClientServerChooseVO bean = null;
        // Null or zero-length text returns null without parsing. Malformed text also returns null
        // after its JSONException is printed.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                bean = buildBeanFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static ClientServerChooseVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        ClientServerChooseVO bean = new ClientServerChooseVO();
        bean.avatar = json.optString("cusHead");
        bean.name = json.optString("cusName");
        bean.isCanInsert = json.optBoolean("canAccess");
        // Kept as text, so a numeric 3 in the JSON becomes "3".
        bean.insertCount = json.optString("hasRecepTotalCount");
        bean.cusId = json.optLong("cusId");
        return bean;
    }

}
