/*
 * Holds one title and value pair from an order's optionItems, parsed from JSON by OrderDetailVO.
 * Missing keys become empty strings, and unparsable text yields null after the error is printed.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属于OrderDetailVO
 */

public class OptionItemVO extends BaseVO {
    /**
     * 监听字段名称
     */
    public String title;
    /**
     * 监听字段数值
     */
    public String value;

    public static OptionItemVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        OptionItemVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Returns null for a null object, so non-object elements in the optionItems array turn into
     * null entries in OrderDetailVO.
     */
    public static OptionItemVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        OptionItemVO vo = new OptionItemVO();
        vo.title = json.optString("title");
        vo.value = json.optString("value");
        return vo;
    }
}
