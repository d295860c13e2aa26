/*
 * Builds a contact search result from one JSON record. The String overload parses the text and
 * passes the JSONObject to the second overload. That overload copies each key into a public field,
 * then derives userInfoId from fromType and the two open ids.
 * ContactsVO.buildFromContactsSearcherVO reads these fields, including fromType, which it stores
 * as fansType.
 */
package com.wellatra.chat.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsSearcherVO extends BaseVO {

    public String avatar;
    public String name;
    public String msg;
    public boolean canContract;
    public boolean isRecep;
    public int fromType;
    public long aId;
    public String openId;
    public String wellatraOpenId;
    public String createTime;
    public String hxId;

    public String userInfoId;

    public static ContactsSearcherVO buildBeanFromJson(String jsonStr) {
        ContactsSearcherVO bean = null;
        // Null or empty text returns null, and so does text that throws JSONException, whose
        // exception is only printed.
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

    public static ContactsSearcherVO buildBeanFromJson(JSONObject json) {
        if (null == json) {
            return null;
        }

        ContactsSearcherVO bean = new ContactsSearcherVO();

        bean.avatar = json.optString("headUrl");
        bean.name = json.optString("nickName");
        bean.msg = json.optString("createTime");
        bean.canContract = json.optBoolean("canContract");
        bean.isRecep = json.optBoolean("recep");
        // optInt also accepts a numeric string such as "1". A missing or non-numeric value gives
        // 0, which the branch below treats like any type other than 1.
        bean.fromType = json.optInt("fromType");
        bean.aId = json.optLong("aId");
        bean.openId = json.optString("openId");
        bean.wellatraOpenId = json.optString("wellatraOpenId");
        bean.createTime = json.optString("createTime");
        bean.hxId = json.optString("huanXinId");

        // Must run after both ids are parsed. fromType 1 uses openId. Any other value, including 0
        // from a missing key, uses wellatraOpenId. For example, fromType 2 with wellatraOpenId "w9"
        // gives "w9".
        if (1 == bean.fromType) {
            bean.userInfoId = bean.openId;
        } else {
            bean.userInfoId = bean.wellatraOpenId;
        }

        return bean;
    }
}
