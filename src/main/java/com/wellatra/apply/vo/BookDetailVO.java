/*
 * Parses a reservation detail JSON object into a value object. The string overload parses the text
 * and delegates to the JSONObject overload, which reads the name, submit time, state and overtime
 * flag, and builds each entry of content and custom_content through BookItemVO. Missing keys
 * become empty strings, 0 or false, and text that fails to parse is printed and yields null.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailVO extends BaseVO {
    /**
     * 格式化后的创建日期
     */
    public String  appointment_time1;
    /**
     * 填写的类目信息
     */
    public ArrayList<BookItemVO> content;
    /**
     * 当前的预约状态 1未处理    2已确认   3已拒绝   4已取消
     */
    public  int reservestate;
    /**
     * 是否已经过期
     */
    public Boolean is_overtime;

    public String reserved_name;

    /**
     * 自定义字段
     */
    public ArrayList<BookItemVO> custom_content;

    public static BookDetailVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BookDetailVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static BookDetailVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        BookDetailVO vo = new BookDetailVO();

        // The list stays null when content is absent or not an array. An element that is not an
        // object adds a null entry, because BookItemVO returns null for a null object.
        JSONArray content = json.optJSONArray("content");
        if (content != null) {
            vo.content = new ArrayList<>();
            for (int i = 0; i < content.length(); i++) {
                BookItemVO temp = BookItemVO.buildBeanFromJson(content.optJSONObject(i));
                vo.content.add(temp);
            }
        }
        // The JSON key name fills reserved_name, and optString gives an empty string when it is
        // absent.
        vo.reserved_name = json.optString("name");
        vo.appointment_time1 = json.optString("submittime");
        // submittime is shortened only when it contains at least two dashes, otherwise it is kept
        // as sent. For example, "yyyy-MM-dd
        // HH:mm" becomes "MM-dd HH:mm".
        String[] time = vo.appointment_time1.split("-");
        if (time.length > 2) {
            vo.appointment_time1 = time[1] + "-" + time[2];
        }
        // reservestate holds the state codes listed on the field; an absent or non-numeric value
        // gives 0, which matches none of them.
        vo.reservestate = json.optInt("reservestate");
        vo.is_overtime = json.optBoolean("isovertime");
        // custom_content is built the same way as content: null when absent, with null entries for
        // non-object elements.
        JSONArray customContent = json.optJSONArray("custom_content");
        if (customContent != null) {
            vo.custom_content = new ArrayList<>();
            for (int i = 0; i < customContent.length(); i++) {
                vo.custom_content.add(BookItemVO.buildBeanFromJson(customContent.optJSONObject(i)));
            }
        }
        return vo;
    }

}
