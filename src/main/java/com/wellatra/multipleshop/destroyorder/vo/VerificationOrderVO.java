/*
 * One order of a verification record, filled by Gson from fields of the same names and read-only
 * through getters; the goods lines sit in details.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 核销记录中的一个订单（ZTOrderList 的 items，Gson 按字段名映射）
 */
public class VerificationOrderVO implements Serializable {
    private long id;
    private String orderNo;
    private String openId;
    private String createTime;
    private String completeTime;        //核销时间
    private String consigneeName;       //提货人
    private String consigneeTel;
    private BigDecimal deliveryFee;
    private BigDecimal realAmount;
    private String statusDescription;
    private List<VerificationOrderGoodsVO> details;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    /**
     * Either amount may be absent from the response; the getters turn null into BigDecimal.ZERO,
     * so totals and formatting need no null check.
     */
    public BigDecimal getDeliveryFee() {
        return deliveryFee == null ? BigDecimal.ZERO : deliveryFee;
    }

    public BigDecimal getRealAmount() {
        return realAmount == null ? BigDecimal.ZERO : realAmount;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * Unlike the amounts, details gets no default and is null when the response omits it.
     */
    public List<VerificationOrderGoodsVO> getDetails() {
        return details;
    }
}
