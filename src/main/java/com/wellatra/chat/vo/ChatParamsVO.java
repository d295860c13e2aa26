/*
 * Carries the flags and identifiers a chat session is configured with; getFransId picks the
 * visitor id by fansType, and isShowNormalChat derives from two flags.
 */
package com.wellatra.chat.vo;

import com.wellatra.base.vo.BaseVO;

public class ChatParamsVO extends BaseVO {
	public static final String KEY_CHAT_PARAMS_VO = "key_chat_params_vo";
	public boolean isNeedBack;
	public boolean isShowContactsBtn;
	public int fansType;//为1时以openId作为来访人标识
	public int recepType;//接待人类型
	public String wellatraOpenId;
	public String openId;
	public String token;
	public String msgTimeLocation;
	public boolean isOnlyCheckMsg;
	public boolean isShowHistoryData;
	public boolean isShowDateWheel;
	/**
	 * 环信id
	 */
	public String oppositeHxId;
	public String nickName;
	public boolean isInBlack;

	/**
	 * True only when both flags are false, e.g. isShowContactsBtn true gives false.
	 */
	public boolean isShowNormalChat() {
		return !isOnlyCheckMsg && !isShowContactsBtn;
	}


	/**
	 * 获取来访人的标识id
	 */
	public String getFransId() {
		// Any fansType other than 1 uses wellatraOpenId.
		return fansType == 1 ? openId : wellatraOpenId;
	}

	/**
	 * Fields not set here, such as isNeedBack or fansType, keep Java defaults: false, 0 or null.
	 */
	public ChatParamsVO(boolean isShowContactsBtn, boolean isOnlyCheckMsg, boolean isShowHistoryData) {
		this.isShowContactsBtn = isShowContactsBtn;
		this.isOnlyCheckMsg = isOnlyCheckMsg;

		this.isShowHistoryData = isShowHistoryData;
	}

	public ChatParamsVO() {


	}
}
