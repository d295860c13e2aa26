/*
 * Builds one filled-in form item from JSON, used by BookDetailVO for its content and custom lists.
 * Name, value and type are read as strings, and the type then decides whether the value stays text
 * or, for image, whether the fieldValue array is collected into fieldValueArray as links.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属于BookDetailVO
 */

public class BookItemVO extends BaseVO {
    /**
     * 监听字段名称
     */
    public String fieldName;
    /**
     * 监听字段数值
     */
    public String fieldValue;
    /**
     * 监听字段类型
     * text  文本
     * image 图片
     */
    public String fieldType;
    /**
     * 如果上传为图片时对应的链接
     */
    public ArrayList<String> fieldValueArray;

    public static BookItemVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BookItemVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static BookItemVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BookItemVO vo = new BookItemVO();
        vo.fieldName = json.optString("fieldName");
        vo.fieldValue = json.optString("fieldValue");
        vo.fieldType = json.optString("fieldType");
        // The exact label 联系人 is replaced with the same three characters separated by two spaces
        // each.
        if ("联系人".equals(vo.fieldName)) {
            vo.fieldName = "联  系  人";
        }

        // optString never returns null, so switching on fieldType cannot throw a
        // NullPointerException; any type other than text or image keeps the plain string value.
        switch (vo.fieldType) {
            case "text":
                vo.fieldValue = json.optString("fieldValue");
                break;
            case "image":
                // For image, fieldValueArray stays null when fieldValue is not an array. An
                // element that fails getString is logged and skipped, so the list can be shorter
                // than the array.
                JSONArray ja = json.optJSONArray("fieldValue");
                if (ja != null) {
                    vo.fieldValueArray = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        try {
                            vo.fieldValueArray.add(ja.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }


        return vo;
    }
}
