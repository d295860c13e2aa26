/*
 * Carries the options for opening a chat screen: who the other party is, which of two ids
 * getFransId returns, and which screen modes are on.
 */
package com.wellatra.mcs.vo;

public class ChatParamsVO extends BaseVO {
    public static final String KEY_CHAT_PARAMS_VO = "key_chat_params_vo";

    public boolean isInBlack;
    public String nickName;
    public boolean isNeedBack;// true:从此页关闭后，需要返回到来源的Activity
    public String oppositeHxId;
    public String token;
    public String openId;// 普通粉丝id
    public String wellatraOpenId;// 微信粉丝id
    public String msgTimeLocation;// 上次聊天记录时间点
    public int fansType;// 粉丝类型，为1时使用openId，否则使用weimobOpenId
    public boolean isShowContactsBtn;// 是否显示通讯录按钮，用于插入服务引用到聊天界面
    public boolean isShowHistoryData;// 是否显示于用户相关的历史资料
    public boolean isOnlyCheckMsg;// true：只查看此用户聊天记录，不用于聊天，界面只显示历史聊天记录
    public boolean isShowDateWheel;// 是否加载带日期参数的查询记录条件（默认不加载）


    /**
     * True only when neither isOnlyCheckMsg nor isShowContactsBtn is set. With the no-argument
     * constructor both are false, so the result is true.
     */
    public boolean isShowNormalChat() {
        return !isOnlyCheckMsg && !isShowContactsBtn;
    }

    /**
     * With fansType 1 this returns openId. Any other value, including the default 0, returns
     * wellatraOpenId.
     */
    public String getFransId() {
        return fansType == 1 ? openId : wellatraOpenId;
    }

    public ChatParamsVO() {
    }

    /**
     * Sets the three screen-mode flags; every other field keeps its default until assigned.
     */
    public ChatParamsVO(boolean isShowContactsBtn, boolean isOnlyCheckMsg, boolean isShowHistoryData) {
        this.isShowContactsBtn = isShowContactsBtn;
        this.isOnlyCheckMsg = isOnlyCheckMsg;
        this.isShowHistoryData = isShowHistoryData;
    }
}
