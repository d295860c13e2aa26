/*
 * Holds one message-search hit. Parsing fills only time and msgChat. contactsVO, fransId,
 * userInfoId, fansType, count and isCheck are not read from JSON and keep their defaults of null,
 * 0 or false until set directly.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSearcherVO extends BaseVO {

    public String time;
    public String msgChat;

    public ContactsVO contactsVO;

    public String fransId;
    public String userInfoId;
    public int fansType;

    public int count; // 对应消息数
    public boolean isCheck;

    public static MsgSearcherVO buildBeanFromJson(String jsonStr) {
        MsgSearcherVO bean = null;
        // Null, empty or malformed text gives null, and a JSONException is only printed.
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

    public static MsgSearcherVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        MsgSearcherVO bean = new MsgSearcherVO();
        bean.time = json.optString("time");
        bean.msgChat = json.optString("msgChat");
        return bean;
    }
}
