package com.wellatra.base.vo.shop;

import java.math.BigDecimal;
import java.io.Serializable;

/**
 * 订单中的商品行（买家 openId）
 */
public class CommodityVO implements Serializable {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    // 订单商品行：名称、规格、图片、数量、金额与维权状态（Gson 按字段名读取）
    private Long id;
    private String itemName;
    private String itemDescription;
    private String imageUrl;
    private Long qty;
    private BigDecimal amount;
    private BigDecimal originalPrice;
    private BigDecimal realAmount;
    private String rightsStatus;
    private int commodityType = 1;

    public Long getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public String getRightsStatus() {
        return rightsStatus;
    }

    public void setRightsStatus(String rightsStatus) {
        this.rightsStatus = rightsStatus;
    }

    public Long getQty() {
        return qty;
    }

    public void setQty(long qty) {
        this.qty = qty;
    }

    /**
     * 1 为商品行；订单汇总行（OrderPropertyVO）为 2
     */
    public int getCommodityType() {
        return commodityType;
    }

    protected void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }
}
