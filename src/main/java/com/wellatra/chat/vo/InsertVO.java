/*
 * Parses one JSON record of a conversation into public fields: who it is with, the last message
 * and its time, the unread count and several ids. The String overload parses the text and hands
 * off to the JSONObject overload, which maps the keys and then derives userInfoId.
 * ContactsVO.buildFromInsertVO copies avatar, name, userInfoId, hxId, wellatraOpenId and fansType
 * from the result.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertVO extends BaseVO {

    public String name;
    public String avatar;
    public String time;
    public String msg;
    public long count;

    public String aId;
    public String openId;
    public String wellatraOpenId;

    public String outCusName; //原客服

    public boolean isFlag;
    public String userInfoId;
    public int fansType;
    public String hxId;
    public String token;
    public int recepType;

    public long id;

    public static InsertVO buildBeanFromJson(String jsonStr) {
        InsertVO bean = null;
        // Null or empty text, or text that throws JSONException, gives null, and the exception is
        // only printed.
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

    public static InsertVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        InsertVO bean = new InsertVO();
        bean.avatar = json.optString("headUrl");
        bean.name = json.optString("nickName");
        bean.time = json.optString("lastContactTime");
        bean.msg = json.optString("lastMessageContext");
        // A missing or non-numeric count becomes 0.
        bean.count = json.optLong("notReadCount");
        // aId is kept as text here, while ContactsSearcherVO reads it as a long.
        bean.aId = json.optString("aId");
        bean.openId = json.optString("openId");
        bean.wellatraOpenId = json.optString("wellatraOpenId");
        bean.outCusName = json.optString("outCusName");
        // isFlag comes from the "remark" key read as a boolean. A missing key, or any value other
        // than true or "true", gives false.
        bean.isFlag = json.optBoolean("remark");
        bean.fansType = json.optInt("fromType");
        bean.hxId = json.optString("huanXinId");
        bean.token = json.optString("token");
        bean.recepType = json.optInt("recepType");
        bean.id = json.optLong("id");

        // Needs openId and wellatraOpenId parsed first. fansType 1 picks openId. Anything else,
        // including 0 when "fromType" is missing, picks wellatraOpenId.
        if (1 == bean.fansType) {
            bean.userInfoId = bean.openId;
        } else {
            bean.userInfoId = bean.wellatraOpenId;
        }
        return bean;
    }
}
