/*
 * One card or coupon detail as parsed by Gson from matching field names. The name, description,
 * serial number and validity getters pass through StringUtils.nullToEmpty(...).toString().
 * memberCardNo, prompt and storeIdList are returned as parsed, and the int fields are 0 when
 * absent.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 卡券明细（getMemberCouponBySnNo 的 memberCouponOut），Gson 按字段名解析
 */
public class CardCouponDetailVO implements Serializable {
	/** 卡券类型，3 按商品核销样式展示 */
	private int couponType;
	/** 卡券名称 */
	private String couponName;
	/** 使用条件 */
	private String description;
	/** 序列号码 */
	private String snNo;
	/** 有效期 */
	private String validityPeriod;
	/**
	 * Unlike the text fields above, memberCardNo has no null handling in its getter.
	 */
	private String memberCardNo;
	/**
	 * The prompt text is returned raw and may be null.
	 */
	private String prompt;
	/** 2 为可核销 */
	private int status;
	/**
	 * The ids of the stores tied to this coupon, as parsed.
	 */
	private List<Long> storeIdList;

	public int getCouponType() {
		return couponType;
	}

	public String getCouponName() {
		return StringUtils.nullToEmpty(couponName).toString();
	}

	public String getDescription() {
		return StringUtils.nullToEmpty(description).toString();
	}

	public String getSnNo() {
		return StringUtils.nullToEmpty(snNo).toString();
	}

	public String getValidityPeriod() {
		return StringUtils.nullToEmpty(validityPeriod).toString();
	}

	public String getMemberCardNo() {
		return memberCardNo;
	}

	public String getPrompt() {
		return prompt;
	}

	/**
	 * The value is 0 when the field is absent.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Returned as stored; may be null.
	 */
	public List<Long> getStoreIdList() {
		return storeIdList;
	}
}
