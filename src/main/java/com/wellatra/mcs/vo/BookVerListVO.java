/*
 * Holds one row of a list, either a title row or an entry whose verification fields are parsed
 * from JSON through buildBeanFromJson. The string overload parses the text and hands the resulting
 * object to the JSONObject overload. The constructor used fixes the row kind, which isCanClick and
 * getItemType then report. partLineFullScreen is a flag the caller sets and is never read from
 * JSON.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookVerListVO extends BaseVO {

    public String verifyTime,dateString,verifyCode,verifyType,verifyAccount,serviceName,nickName,timeString;
    private int itemType;
    private boolean partLineFullScreen;//部分线是否全屏

    public static BookVerListVO buildBeanFromJson(String json) {
        // Null or empty text returns null. Text that fails to parse as a JSON object is caught and
        // printed, and also yields null.
        if (TextUtils.isEmpty(json)) return null;
        BookVerListVO vo = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            vo = buildBeanFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static BookVerListVO buildBeanFromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        // Built through the no-argument constructor, so every parsed row is TYPE_CONTENT; a
        // missing key leaves an empty string.
        BookVerListVO vo = new BookVerListVO();
        vo.verifyTime = jsonObject.optString("verifyTime");
        vo.dateString = jsonObject.optString("dateString");
        vo.verifyCode = jsonObject.optString("verifyCode");
        vo.verifyType = jsonObject.optString("verifyType");
        vo.verifyAccount = jsonObject.optString("verifyAccount");
        vo.serviceName = jsonObject.optString("serviceName");
        vo.nickName = jsonObject.optString("nickName");
        vo.verifyTime = jsonObject.optString("verifyTime");
        vo.timeString = jsonObject.optString("timeString");

        return vo;
    }

    public static final int TYPE_TITLE = 2;
    public static final int TYPE_CONTENT = 3;

    public BookVerListVO(String title) {
        // Title rows carry their title text in dateString.
        dateString = title;
        itemType = TYPE_TITLE;
    }
    public void setPartLineFullScreen(boolean partLineFullScreen){
        this.partLineFullScreen = partLineFullScreen;
    }
    public boolean isPartLineFullScreen(){
        return partLineFullScreen;
    }
    /**
     * 是否可点击
     */
    public boolean isCanClick() {
        if(itemType == TYPE_TITLE) {
            return false;
        }
        if(itemType == TYPE_CONTENT) {
            return true;
        }
        return false;
    }

    public BookVerListVO() {
        itemType = TYPE_CONTENT;
    }
    public int getItemType() {
        return itemType;
    }

}
