/*
 * Records one payment toward a crowdfunding order, read-only after parsing.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 众筹支付明细（一次支付）
 */
public class CrowdfundingItemVO implements Serializable {
    private BigDecimal amount;//支付金额
    private String paymentName;//支付方式
    private String payTime;//支付时间
    private String tradeNo;//平台流水号
    private String transactionId;//微信流水号

    /**
     * Stores BigDecimal.ZERO in place of a missing amount, so this call and every later one return
     * a non-null value and summing payments needs no null checks.
     */
    public BigDecimal getAmount() {
        if (amount == null) {
            amount = BigDecimal.ZERO;
        }
        return amount;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
