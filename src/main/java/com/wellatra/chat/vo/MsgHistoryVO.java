/*
 * Parses one message-history entry from JSON into public fields, then derives userInfoId from
 * fromType. The String overload parses the text and delegates to the JSONObject overload.
 * ContactsVO.buildFromMsgHistoryVO copies avatar, name, userInfoId, hxId, wellatraOpenId and
 * fromType from the result.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgHistoryVO extends BaseVO {

    public String avatar;
    public String aId;
    public String cusId;
    public String name;
    public String time;

    public String openId;
    public String wellatraOpenId;
    public int fromType;
    public String userInfoId;
    public String hxId;
    public boolean canContract;


    public static MsgHistoryVO buildBeanFromJson(String jsonStr) {
        MsgHistoryVO bean = null;
        // Null, empty or malformed text returns null, and any JSONException is only printed.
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

    public static MsgHistoryVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        MsgHistoryVO bean = new MsgHistoryVO();
        bean.avatar = json.optString("headUrl");
        bean.aId = json.optString("aId");
        // aId and cusId are kept as text, so a missing key gives "" rather than 0.
        bean.cusId = json.optString("cusId");
        bean.name = json.optString("nickName");
        bean.time = json.optString("lastTime");
        bean.openId = json.optString("openId");
        bean.wellatraOpenId = json.optString("wellatraOpenId");
        bean.fromType = json.optInt("fromType");
        // The IM id comes from "hxAccount" here, while InsertVO and ContactsSearcherVO read
        // "huanXinId".
        bean.hxId = json.optString("hxAccount");
        bean.canContract = json.optBoolean("canContract");

        // Needs both ids parsed first. fromType 1 selects openId. Any other value, including 0
        // from a missing key, selects wellatraOpenId.
        if (1 == bean.fromType) {
            bean.userInfoId = bean.openId;
        } else {
            bean.userInfoId = bean.wellatraOpenId;
        }
        return bean;
    }
}
