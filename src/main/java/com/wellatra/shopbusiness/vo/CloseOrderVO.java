/*
 * Carries one self-pickup order as parsed from JSON: the order number, buyer, consignee, timing,
 * status text and money fields, with its goods lines nested as CloseOrderCommondityVO entries in
 * details. Getters only; nothing here computes or checks a value, so each getter returns exactly
 * what the parser filled in.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One self-pickup order row of ZTOrderService/API/ZTOrderList (parsed by Gson from "items").
 */
public class CloseOrderVO implements Serializable {
    private long id;
    private String orderNo;
    /**
     * These int and long fields read as 0 when missing from the JSON, so a 0 cannot be told apart
     * from an absent value.
     */
    private int activityType;
    private int payTypeInt;
    private long crowdfundingId;
    private String openId;
    private String createTime;
    private String completeTime;
    private String statusDescription;
    private String consigneeName;
    private String consigneeTel;
    /**
     * Object fields such as these amounts and details stay null when missing, so callers must
     * check them before doing arithmetic or iterating.
     */
    private BigDecimal realAmount;
    private BigDecimal deliveryFee;
    private List<CloseOrderCommondityVO> details;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getPayTypeInt() {
        return payTypeInt;
    }

    public long getCrowdfundingId() {
        return crowdfundingId;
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

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public BigDecimal getDeliveryFee() {
        return deliveryFee;
    }

    public List<CloseOrderCommondityVO> getDetails() {
        return details;
    }
}
