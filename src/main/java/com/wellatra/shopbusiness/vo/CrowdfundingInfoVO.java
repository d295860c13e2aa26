/*
 * Serializable holder for crowdfunding data: a detail list, the share count, the face value and
 * two money amounts. The two BigDecimal getters replace a null amount with BigDecimal.ZERO and
 * store it, so the first read of an unset amount changes the object.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CrowdfundingInfoVO implements Serializable {
	private List<CrowdfundingItemVO> crowdfundingInfoDetailList;//众筹数据列表
	private long payNum; //份数
	private BigDecimal realAmount; //真实支付金额
	/**
	 * Boxed Long, so getTotal returns null until it is set.
	 */
	private Long total; //面额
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
	public BigDecimal getRealAmount() {
		// Writes ZERO back into the field; a later setRealAmount(null) restores the null until the
		// next read.
		if(realAmount == null){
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
        if(paidAmount == null){
            paidAmount = BigDecimal.ZERO;
        }
        return paidAmount;
    }

    public void setPaidAmount(BigDecimal paidAmount) {
        this.paidAmount = paidAmount;
    }
}
