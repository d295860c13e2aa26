/*
 * Models one row of a verification record list that mixes date header rows with clickable record
 * rows. The constructor chosen fixes the row kind: the one taking a date string builds a
 * TYPE_TITLE row, and the no-argument one builds a TYPE_CONTENT row whose fields are then filled
 * through setters. Every String getter passes its field through StringUtils.nullToEmpty before
 * returning it.
 */
package com.wellatra.base.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class VerificationRecordVO implements Serializable {
	/**
	 * These row kind constants for itemType are unrelated to the couponType codes tested by
	 * isShowCoupon, even though the value 2 appears in both.
	 */
	public static final int TYPE_TITLE = 2;

	public static final int TYPE_CONTENT = 3;

	private String couponName;
	private String dateString;
	private String timeString;
	private String updateTime;
	private String useStoreName;
	private String snNo;
	private String verifyAccount;
	private String verifyTypeName;// 核销方式描述名称
	private String couponUserNickName;// 核销优惠券用户的昵称

	//子项
	/**
	 * 券类型
	 */
	private int couponType;
	/**
	 * 券类型描述
	 */
	private String couponTypeDesc;

	//列表项类型：TYPE_TITLE 或 TYPE_CONTENT
	private int itemType;

	/**
	 * A plain flag with no effect inside this class; it is only stored and returned.
	 */
	private boolean partLineFullScreen;

	/**
	 * Title rows carry only the date string; all other fields stay null and couponType stays 0.
	 */
	public VerificationRecordVO(String dateString) {
		this.dateString = dateString;
		this.itemType = TYPE_TITLE;
	}

	/**
	 * itemType has no setter, so a row cannot change kind after construction.
	 */
	public VerificationRecordVO() {
		this.itemType = TYPE_CONTENT;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * Only record rows respond to clicks; date header rows never do.
	 */
	public boolean isCanClick() {
		return itemType == TYPE_CONTENT;
	}

	public void setPartLineFullScreen(boolean partLineFullScreen) {
		this.partLineFullScreen = partLineFullScreen;
	}

	public boolean isPartLineFullScreen() {
		return partLineFullScreen;
	}

	public String getCouponName() {
		return StringUtils.nullToEmpty(couponName).toString();
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getUseStoreName() {
		return StringUtils.nullToEmpty(useStoreName).toString();
	}

	public void setUseStoreName(String useStoreName) {
		this.useStoreName = useStoreName;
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

	public String getUpdateTime() {
		return StringUtils.nullToEmpty(updateTime).toString();
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSnNo() {
		return StringUtils.nullToEmpty(snNo).toString();
	}

	public void setSnNo(String snNo) {
		this.snNo = snNo;
	}

	public String getVerifyAccount() {
		return StringUtils.nullToEmpty(verifyAccount).toString();
	}

	public void setVerifyAccount(String verifyAccount) {
		this.verifyAccount = verifyAccount;
	}

	public String getVerifyTypeName() {
		return StringUtils.nullToEmpty(verifyTypeName).toString();
	}

	public void setVerifyTypeName(String verifyTypeName) {
		this.verifyTypeName = verifyTypeName;
	}

	public String getCouponUserNickName() {
		return StringUtils.nullToEmpty(couponUserNickName).toString();
	}

	public void setCouponUserNickName(String couponUserNickName) {
		this.couponUserNickName = couponUserNickName;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getCouponTypeDesc() {
		return StringUtils.nullToEmpty(couponTypeDesc).toString();
	}

	public void setCouponTypeDesc(String couponTypeDesc) {
		this.couponTypeDesc = couponTypeDesc;
	}

	/**
	 * 是否显示对应的吧台券名称、类型
	 */
	public boolean isShowCoupon() {
		// True for coupon types 0, 1 and 2 only, so for example 3 gives false. Because couponType
		// defaults to 0, a row whose type was never set, including a title row, also returns true.
		return couponType == 0 || couponType == 1 || couponType == 2;
	}
}
