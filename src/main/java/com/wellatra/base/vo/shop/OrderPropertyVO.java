package com.wellatra.base.vo.shop;

import java.math.BigDecimal;

/**
 * 订单列表中每个订单商品后的汇总行: 配送方式、运费、实付（实付金额见 CommodityVO）
 */
public class OrderPropertyVO extends CommodityVO {
    private String deliveryType;        //配送类型
    private String deliveryName;        //配送方式
    private BigDecimal realDeliveryFee; //实付配送费

    /** 汇总行的条目类型 */
    public int getCommodityType() {
        return 2;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public BigDecimal getRealDeliveryFee() {
        if (null == realDeliveryFee) realDeliveryFee = BigDecimal.ZERO;
        return realDeliveryFee;
    }

    public void setRealDeliveryFee(BigDecimal realDeliveryFee) {
        this.realDeliveryFee = realDeliveryFee;
    }
}
