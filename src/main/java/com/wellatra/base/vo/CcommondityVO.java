/*
 * Serializable goods-list item holding name, image, sales, inventory, price range, sold-out status
 * and selection flags. The price getters never return null: a missing price is replaced with zero
 * and stored. The sold-out helpers decide from total inventory, not from soldOutStatus.
 */
package com.wellatra.base.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class CcommondityVO implements Serializable{


	private String name;
	private String defaultImg;// 默认图地址
	private Long sellAmount; // 销量
	private Long sumInventory; // 总库存
	private BigDecimal lowSellPrice; // 最低售价
	private BigDecimal highSellPrice; // 最高售价
	private String systemGoodsCode;
	private Long id; // 商品ID
	private String categoryId; // 商品分类ID;

	private boolean isChecked;
	private boolean isPutAway;
	private boolean isSpec;

	/**
	 * 售罄状态
	 */
	private int soldOutStatus;
	private String goodsDetailPage;

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isPutAway() {
		return isPutAway;
	}

	public void setIsPutAway(boolean isPutAway) {
		this.isPutAway = isPutAway;
	}

	public boolean isSpec() {
		return isSpec;
	}

	public void setIsSpec(boolean isSpec) {
		this.isSpec = isSpec;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSystemGoodsCode() {
		return systemGoodsCode;
	}

	public void setSystemGoodsCode(String systemGoodsCode) {
		this.systemGoodsCode = systemGoodsCode;
	}

	/**
	 * A null price is written back as BigDecimal.ZERO, so later reads and serialization see zero
	 * instead of null.
	 */
	public BigDecimal getLowSellPrice() {
		if(lowSellPrice == null)
			lowSellPrice = BigDecimal.ZERO;
		return lowSellPrice;
	}

	public void setLowSellPrice(BigDecimal lowSellPrice) {
		this.lowSellPrice = lowSellPrice;
	}

	/**
	 * Same null-to-zero replacement as getLowSellPrice.
	 */
	public BigDecimal getHighSellPrice() {
		if(highSellPrice == null){
			highSellPrice = BigDecimal.ZERO;
		}
		return highSellPrice;
	}

	public void setHighSellPrice(BigDecimal highSellPrice) {
		this.highSellPrice = highSellPrice;
	}

	public Long getSumInventory() {
		return sumInventory;
	}

	public void setSumInventory(Long sumInventory) {
		this.sumInventory = sumInventory;
	}

	public Long getSellAmount() {
		return sellAmount;
	}

	public void setSellAmount(Long sellAmount) {
		this.sellAmount = sellAmount;
	}

	public String getDefaultImg() {
		return defaultImg;
	}

	public void setDefaultImg(String defaultImg) {
		this.defaultImg = defaultImg;
	}

	public int getSoldOutStatus() {
		return soldOutStatus;
	}

	public void setSoldOutStatus(int soldOutStatus) {
		this.soldOutStatus = soldOutStatus;
	}

	public String getGoodsDetailPage() {
		return goodsDetailPage;
	}

	public void setGoodsDetailPage(String goodsDetailPage) {
		this.goodsDetailPage = goodsDetailPage;
	}


	/**
	 * Returns the sold-out label only when total inventory is exactly 0, otherwise an empty
	 * string. sumInventory must be set: comparing the Long with 0 unboxes it, so a null throws
	 * NullPointerException.
	 */
	public String getSoldOutStatusStr() {
		return sumInventory == 0? "已售罄" : "";
	}

	/**
	 * Uses the same inventory test as getSoldOutStatusStr; soldOutStatus plays no part.
	 */
	public boolean isSoldOut() {
		return sumInventory == 0;
	}
}
