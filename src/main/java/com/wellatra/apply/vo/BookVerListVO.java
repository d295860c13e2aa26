/*
 * Represents a row in a verification record list that mixes date title rows with record content
 * rows. The no-argument constructor, which buildBeanFromJson uses, marks a content row, while the
 * date constructor makes a title row that carries only dateString. itemType then drives
 * getItemType and isCanClick, and partLineFullScreen is a flag that callers set and read.
 */
package com.wellatra.apply.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class BookVerListVO extends BaseVO {
    /**
     * 核销时间
     */
    public String verifyTime;
    /**
     * 核销时间
     */
    public String dateString;
    /**
     * 密码（原始预约密码）
     */
    public String verifyCode;
    /**
     * 核销账号
     */
    public String verifyAccount;
    /**
     * 核销类型
     */
    public String verifyType;
    /**
     * 预约类型名称
     */
    public String serviceName;
    /**
     * 昵称
     */
    public String nickName;

    public String timeString;

    private boolean partLineFullScreen;
    private int itemType;
    /**
     * Only these two codes are ever assigned to itemType, one by each constructor.
     */
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_CONTENT = 3;

    public static BookVerListVO buildBeanFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        BookVerListVO vo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            vo = buildBeanFromJson(jsonObj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return vo;
    }

    public static BookVerListVO buildBeanFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Going through the no-argument constructor makes every parsed record a content row, so it
        // is clickable.
        BookVerListVO vo = new BookVerListVO();
        vo.verifyTime = json.optString("verifyTime");
        vo.dateString = json.optString("dateString");
        vo.verifyCode = json.optString("verifyCode");
        vo.verifyType = json.optString("verifyType");
        vo.verifyAccount = json.optString("verifyAccount");
        vo.serviceName = json.optString("serviceName");
        vo.nickName = json.optString("nickName");
        vo.verifyTime = json.optString("verifyTime");
        vo.timeString = json.optString("timeString");
        return vo;
    }

    public BookVerListVO() {
        this.itemType = TYPE_CONTENT;
    }

    /**
     * A title row sets only dateString; all record fields stay null and isCanClick returns false.
     */
    public BookVerListVO(String dateString) {
        this.dateString = dateString;
        this.itemType = TYPE_TITLE;
    }

    public int getItemType() {
        return itemType;
    }


    public void setPartLineFullScreen(boolean partLineFullScreen) {
        this.partLineFullScreen = partLineFullScreen;
    }

    /**
     * Only content rows (TYPE_CONTENT) are clickable; title rows never are.
     */
    public boolean isCanClick() {
        return itemType == TYPE_CONTENT;
    }


    public boolean isPartLineFullScreen() {
        return partLineFullScreen;
    }
}
