/*
 * Represents one row of a verification record list: either a date title row or a content row. A
 * content row holds who booked, which service, and when, where, by whom and how it was verified.
 * The constructor used sets itemType, which isCanClick and getItemType expose so that only content
 * rows respond to clicks. Every string getter passes its field through StringUtils.nullToEmpty,
 * and partLineFullScreen is a flag this class only stores and returns.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

/**
 * 组装咧表和预约人信息
 *
 **/
public class AppointmentVerificationRecordVO implements Serializable{
	/**预约人名称*/
	private String nickName;
	/**预约服务名称*/
	private String serviceName;
	/**核销码*/
	private String verifyCode;
	/**核销时间*/
	private String verifyTime;
	/**核销门店名称*/
	private String verifyStoreName;
	/**核销员*/
	private String verifyAccount;
	/**核销方式*/
	private String verifyType;

	private String dateString;
	/**时间字符串*/
	private String timeString;

	private boolean partLineFullScreen;
	public void setPartLineFullScreen(boolean partLineFullScreen) {
		this.partLineFullScreen = partLineFullScreen;
	}

	public boolean isPartLineFullScreen() {
		return partLineFullScreen;
	}

	public String getDateString() {
		return StringUtils.nullToEmpty(dateString).toString();
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public String getTimeString() {
		return StringUtils.nullToEmpty(timeString).toString();
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public static final int TYPE_TITLE = 2;
	public static final int TYPE_CONTENT = 3;
	private int itemType;

	/**
	 * Title-row constructor: only dateString is set, so the content getters of a title row fall
	 * back through nullToEmpty.
	 */
	public AppointmentVerificationRecordVO(String dateString) {
		this.dateString = dateString;
		this.itemType = TYPE_TITLE;
	}

	/**
	 * True only for rows made by the no-argument constructor, since itemType has no setter.
	 */
	public boolean isCanClick() {
		return this.itemType == TYPE_CONTENT;
	}

	/**
	 * Content-row constructor; fields are filled afterwards through the setters, including
	 * dateString and timeString when needed.
	 */
	public AppointmentVerificationRecordVO() {
		this.itemType = TYPE_CONTENT;
	}

	public int getItemType() {
		return itemType;
	}

	public String getNickName() {
		return StringUtils.nullToEmpty(nickName).toString();
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getServiceName() {
		return StringUtils.nullToEmpty(serviceName).toString();
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getVerifyAccount() {
		return StringUtils.nullToEmpty(verifyAccount).toString();
	}

	public void setVerifyAccount(String verifyAccount) {
		this.verifyAccount = verifyAccount;
	}

	public String getVerifyCode() {
		return StringUtils.nullToEmpty(verifyCode).toString();
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getVerifyStoreName() {
		return StringUtils.nullToEmpty(verifyStoreName).toString();
	}

	public void setVerifyStoreName(String verifyStoreName) {
		this.verifyStoreName = verifyStoreName;
	}

	public String getVerifyTime() {
		return StringUtils.nullToEmpty(verifyTime).toString();
	}

	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}

	public String getVerifyType() {
		return StringUtils.nullToEmpty(verifyType).toString();
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

}
