/*
 * Wraps a single detail string read from JSON, through a String overload that parses the text and
 * delegates to a JSONObject overload.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyChatVO extends BaseVO {

    public String detail;

    public static ReplyChatVO buildBeanFromJson(String jsonStr) {
        ReplyChatVO bean = null;
        // Null, empty or malformed text returns null after any JSONException is printed.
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

    public static ReplyChatVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        ReplyChatVO bean = new ReplyChatVO();
        // A missing "detail" key gives "", not null.
        bean.detail = json.optString("detail");
        return bean;
    }
}
