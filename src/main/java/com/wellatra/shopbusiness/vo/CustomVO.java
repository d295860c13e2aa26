/*
 * Parses a customer-defined display name and value from JSON; the String overload parses the text
 * and hands the object to the JSONObject overload.
 */
package com.wellatra.shopbusiness.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVO extends BaseVO {


    /**
     * 客户定制显示名称
     */
    public String Name;

    /**
     * 客户定制值
     */
    public String ObjectValue;


    /**
     * Returns null for empty text and when parsing fails, because data is still null when the
     * exception is caught.
     */
    public static CustomVO buildBeanFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        CustomVO data = null;
        try {
            JSONObject obj = new JSONObject(jsonString);
            data = buildBeanFromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static CustomVO buildBeanFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        CustomVO data = new CustomVO();
        // Missing keys give empty strings, so a non-null object always yields non-null fields.
        data.Name = obj.optString("Name");
        data.ObjectValue = obj.optString("ObjectValue");
        return data;
    }
}
