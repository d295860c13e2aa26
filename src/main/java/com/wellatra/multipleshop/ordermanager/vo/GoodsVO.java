/*
 * One product line of an order, filled from JSON and read by the list rows and by
 * UnPackingGoodsVO. Its money getters never return null.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import java.math.BigDecimal;

/**
 * 订单商品（订单 details 的一项，Gson 按字段名映射）
 */
public class GoodsVO extends OrderBaseVO {

    private long id;
    private String openId;
    private String imageUrl;            //商品图片
    private String itemName;            //商品名称
    private String itemDescription;     //规格描述
    /**
     * Boxed, so it stays null when the quantity is absent, and getQty passes that null through,
     * unlike the money getters.
     */
    private Long qty;                   //数量
    private BigDecimal amount;          //金额
    private BigDecimal originalPrice;   //原价
    private BigDecimal realAmount;      //实付金额
    /**
     * Starts at 1 and has no setter, so it stays 1 unless the deserializer writes the field.
     */
    private int commodityType = 1;      //列表子项类型：1 商品
    private String rightsStatus;        //维权状态

    public long getId() {
        return id;
    }

    public String getOpenId() {
        return openId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public Long getQty() {
        return qty;
    }

    /**
     * Takes a primitive and boxes it, so this setter can never put qty back to null.
     */
    public void setQty(long qty) {
        this.qty = qty;
    }

    /**
     * A missing amount reads as BigDecimal.ZERO, so callers can add or compare without null
     * checks; originalPrice and realAmount behave the same way.
     */
    public BigDecimal getAmount() {
        return amount == null ? BigDecimal.ZERO : amount;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice == null ? BigDecimal.ZERO : originalPrice;
    }

    public BigDecimal getRealAmount() {
        return realAmount == null ? BigDecimal.ZERO : realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public String getRightsStatus() {
        return rightsStatus;
    }
}
