/*
 * Builds a name/value pair from JSON text or from an already-parsed object. The String overload
 * returns null for empty text, prints and swallows a parse failure and returns null, and otherwise
 * hands the parsed object to the JSONObject overload.
 */
package com.wellatra.businessdistribution.verification.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVO extends BaseVO {

    public String Name;// 名称
    public String ObjectValue;// 数据值

    public static CustomVO buildBeanFromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return null;
        CustomVO customVO=null;
        try {
            JSONObject json=new JSONObject(jsonString);
            customVO = CustomVO.buildBeanFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customVO;
    }

    public static CustomVO buildBeanFromJson(JSONObject json) {
        if (json==null)
            return null;
        CustomVO customVO=new CustomVO();
        // optString gives an empty string for an absent key, so both fields are non-null on any
        // built instance.
        customVO.Name=json.optString("Name");
        customVO.ObjectValue=json.optString("ObjectValue");

        return customVO;
    }


}
