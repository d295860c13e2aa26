/*
 * Holds one period record from an order's bookTimesList, with its booking time, password and
 * password state, and is built from JSON by OrderDetailVO. The string overload parses the text and
 * delegates to the JSONObject overload; parse failures are printed and give null.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bookTimesList
 * <p>
 * 属于OrderDetailVO
 */

public class BookTimeVO extends BaseVO {
    public String bookTime;
    /**
     * 密码
     */
    public String bookPassWord;
    /**
     * 密码状态
     */
    public int passWordState;
    /**
     * 密码对应的描述
     */
    public String passWordStateMsg;

    public static BookTimeVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BookTimeVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Returns null for a null object, which lets OrderDetailVO add null entries for array elements
     * that are not objects.
     */
    public static BookTimeVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BookTimeVO vo = new BookTimeVO();
        vo.bookTime = json.optString("bookTime");
        vo.bookPassWord = json.optString("bookPassWord");
        // An absent or non-numeric passWordState reads as 0, and the string fields become empty
        // strings.
        vo.passWordState = json.optInt("passWordState");
        vo.passWordStateMsg = json.optString("passWordStateMsg");
        return vo;
    }
}
