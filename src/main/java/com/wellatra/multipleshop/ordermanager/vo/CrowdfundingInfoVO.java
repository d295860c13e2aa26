/*
 * Holds the assisted-payment summary of an order: the list of individual assist payments, the real
 * and paid amounts, a payment count and a total. The two BigDecimal getters never return null. The
 * list and the total are returned as stored, so they can be null, and payNum reads 0 until set.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.shopbusiness.vo.CrowdfundingItemVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CrowdfundingInfoVO implements Serializable {

    private List<CrowdfundingItemVO> crowdfundingInfoDetailList;// 助力支付明细
    private BigDecimal realAmount;
    private long payNum;
    private Long total;
    private BigDecimal paidAmount;

    public List<CrowdfundingItemVO> getCrowdfundingInfoDetailList() {
        return crowdfundingInfoDetailList;
    }

    public void setCrowdfundingInfoDetailList(List<CrowdfundingItemVO> crowdfundingInfoDetailList) {
        this.crowdfundingInfoDetailList = crowdfundingInfoDetailList;
    }

    public long getPayNum() {
        return payNum;
    }

    public void setPayNum(long payNum) {
        this.payNum = payNum;
    }

    /**
     * A missing amount is turned into BigDecimal.ZERO and stored, so after the first call the
     * field stays non-null until setRealAmount(null) clears it; getPaidAmount works the same way.
     */
    public BigDecimal getRealAmount() {
        if (null == realAmount){
            realAmount = BigDecimal.ZERO;
        }
        return realAmount;
    }

    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public BigDecimal getPaidAmount() {
        if (null == paidAmount){
            paidAmount = BigDecimal.ZERO;
        }
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal paidAmount) {
        this.paidAmount = paidAmount;
    }
}
