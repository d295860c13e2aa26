/*
 * Parses a JSON reply into a single flag: the String overload parses the text and hands the
 * JSONObject to the JSONObject overload, which copies the value.
 */
package com.wellatra.customertoshop.vo.custoshop;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedVO extends BaseVO {
    /**
     * Boxed, so it stays null on an instance not made by buildBeanFromJson; the builder always
     * sets it, to false when the key is missing.
     */
    public Boolean hasRechargePassWord;

    /**
     * Returns null for an empty string and also for text that fails to parse; the parse error is
     * only printed.
     */
    public static NeedVO buildBeanFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        NeedVO bean = null;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            bean = buildBeanFromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static NeedVO buildBeanFromJson(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        NeedVO bean = new NeedVO();
        bean.hasRechargePassWord = obj.optBoolean("hasRechargePassWord");
        return bean;
    }
}
