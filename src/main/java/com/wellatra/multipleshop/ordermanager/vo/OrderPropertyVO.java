/*
 * Carries order-level delivery data and paid amounts as a list item derived from OrderBaseVO. The
 * two money getters never return null, and itemViewType is inherited but never assigned in this
 * class.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import java.math.BigDecimal;

public class OrderPropertyVO extends OrderBaseVO {

    private String deliveryName;                //配送方式
    /**
     * Starts at 2 rather than 0, so an instance whose type is never set reports 2.
     */
    private int commodityType = 2;            //商品类型
    private BigDecimal realDeliveryFee;        //实付配送费
    private BigDecimal realAmount;            //实付金额
    private String deliveryType;    // 配送类型


    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    /**
     * A null fee is lazily replaced with BigDecimal.ZERO and stored, as getRealAmount does for the
     * amount.
     */
    public BigDecimal getRealDeliveryFee() {
        if (null == realDeliveryFee) realDeliveryFee = BigDecimal.ZERO;
        return realDeliveryFee;
    }

    public void setRealDeliveryFee(BigDecimal realDeliveryFee) {
        this.realDeliveryFee = realDeliveryFee;
    }

    public BigDecimal getRealAmount() {
        if (null == realAmount) realAmount = BigDecimal.ZERO;
        return realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

}
