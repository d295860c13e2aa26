/*
 * Describes one purchased goods item: name, validity, prices, use counts, store ids, type, status
 * and related text. The goodsType codes form two pairs: types 1 and 3 through isCashRememberCount,
 * and types 2 and 4 through isTgPeriodicityCount. isCashProduct and isUseCountProduct each test a
 * single type. Money getters go through BigDecimalUtils.normalizeMoney, and the name, validity and
 * serial number getters go through StringUtils.nullToEmpty.
 */
package com.wellatra.customertoshop.vo.custoshop;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品明细
 *
 **/
public class GoodsDetailVO implements Serializable {
	/**代金券 */
	public static final int GOOD_TYPE_CASH_PRODUCT = 1;
	public static final int GOOD_TYPE_TG_PRODUCT = 4;
	/**次票 -- 按次计算 */
	public static final int GOOD_TYPE_USE_COUNT_PRODUCT = 3;
	public static final int GOOD_TYPE_PERIODICITY_PRODUCT = 2;
	/** 卡片名称 */
	private String goodsName;
	/** 有效期 */
	private String validityPeriod;
	/** 金额 */
	private BigDecimal sellPrice;
	/** 可用次数 */
	private int canUseCount;
	/** 总次数 */
	private int totalUseCount;
	/** 金额 */
	private BigDecimal amount;
	/** 序列号码 */
	private String snNo;
	private List<Long> storeIdList;
	/**
	 * Compared against the GOOD_TYPE constants; left unset it is 0, which matches none of them.
	 */
	private int goodsType;
	private int status;
	private String prompt;
	private String memberCardNo;

	public String getGoodsName() {
		return StringUtils.nullToEmpty(goodsName).toString();
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSnNo() {
		return StringUtils.nullToEmpty(snNo).toString();
	}

	public void setSnNo(String snNo) {
		this.snNo = snNo;
	}

	public String getValidityPeriod() {
		return StringUtils.nullToEmpty(validityPeriod).toString();
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public BigDecimal getSellPrice() {
		return BigDecimalUtils.normalizeMoney(sellPrice);
	}

	public void setSellPrice(BigDecimal sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getCanUseCount() {
		return canUseCount;
	}

	public void setCanUseCount(int canUseCount) {
		this.canUseCount = canUseCount;
	}

	public int getTotalUseCount() {
		return totalUseCount;
	}

	/**
	 * 当前为第几次
	 */
	public int getUseCount(){
		int count =totalUseCount -canUseCount +1 ;
		return count > totalUseCount ? totalUseCount : count;
	}
	public void setTotalUseCount(int totalUseCount) {
		this.totalUseCount = totalUseCount;
	}

	public BigDecimal getAmount() {
		return BigDecimalUtils.normalizeMoney(amount);
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Returned as stored and may be null.
	 */
	public List<Long> getStoreIdList() {
		return storeIdList;
	}

	public void setStoreIdList(List<Long> storeIdList) {
		this.storeIdList = storeIdList;
	}

	public int getGoodsType() {
		return goodsType;
	}

	/**
	 * Types 1 and 3 give true here, and types 2 and 4 give true in isTgPeriodicityCount, so any
	 * value outside 1 to 4 gives false in both.
	 */
	public boolean isCashRememberCount() {
		return this.goodsType == GOOD_TYPE_CASH_PRODUCT || this.getGoodsType() == GOOD_TYPE_USE_COUNT_PRODUCT;
	}

	public boolean isTgPeriodicityCount() {
		return this.goodsType == GOOD_TYPE_TG_PRODUCT || this.getGoodsType() == GOOD_TYPE_PERIODICITY_PRODUCT;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getMemberCardNo() {
		return memberCardNo;
	}

	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}

	public boolean isUseCountProduct() {
		return this.goodsType == GOOD_TYPE_USE_COUNT_PRODUCT;
	}
	public boolean isCashProduct() {
		return this.goodsType == GOOD_TYPE_CASH_PRODUCT;
	}
}
