/*
 * Groups the sections of an order detail response: crowdfunding info, order info, packages,
 * logistics, customer info, sub-accounts and rebate. Every accessor stores or returns the
 * reference as given, with no defaults. Any section that was never set therefore comes back null,
 * and callers must check before use.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.shopbusiness.vo.RebateVO;
import com.wellatra.shopbusiness.vo.SubAccountInfoVO;

import java.io.Serializable;
import java.util.List;

/**
 * 新订单详情的 data 数据集合对象
 */
public class OrderDetailDataVO implements Serializable {

    private CrowdfundingInfoVO crowdfundingInfoVO;
    private OrderInfoVO orderInfoVO;
    private List<OrderPackageVO> orderPackages;
    private LogisticsInfoVO logisticsInfoVO;
    /**
     * Written with its full package name because this package declares its own CustomerInfoVO with
     * the same simple name; an unqualified name here would resolve to that empty local class.
     */
    private com.wellatra.base.vo.shop.CustomerInfoVO customerInfoVO;
    private List<SubAccountInfoVO> subAccountInfoVOList;
    private RebateVO rebateVO;

    public void setOrderPackages(List<OrderPackageVO> orderPackages) {
        this.orderPackages = orderPackages;
    }

    public List<OrderPackageVO> getOrderPackages() {
        return orderPackages;
    }

    public List<SubAccountInfoVO> getSubAccountInfoVOList() {
        return subAccountInfoVOList;
    }

    /**
     * The caller's list reference itself is stored, so later changes to that list show through
     * getSubAccountInfoVOList.
     */
    public void setSubAccountInfoVOList(List<SubAccountInfoVO> accountInfoVOS) {
        this.subAccountInfoVOList = accountInfoVOS;
    }

    public RebateVO getRebateVO() {
        return rebateVO;
    }

    public void setRebateVO(RebateVO rebateVO) {
        this.rebateVO = rebateVO;
    }

    public CrowdfundingInfoVO getCrowdfundingInfoVO() {
        return crowdfundingInfoVO;
    }

    public void setCrowdfundingInfoVO(CrowdfundingInfoVO crowdfundingInfoVO) {
        this.crowdfundingInfoVO = crowdfundingInfoVO;
    }

    public OrderInfoVO getOrderInfoVO() {
        return orderInfoVO;
    }

    public void setOrderInfoVO(OrderInfoVO orderInfoVO) {
        this.orderInfoVO = orderInfoVO;
    }

    public LogisticsInfoVO getLogisticsInfoVO() {
        return logisticsInfoVO;
    }

    public void setLogisticsInfoVO(LogisticsInfoVO logisticsInfoVO) {
        this.logisticsInfoVO = logisticsInfoVO;
    }

    public com.wellatra.base.vo.shop.CustomerInfoVO getCustomerInfoVO() {
        return customerInfoVO;
    }

    public void setCustomerInfoVO(com.wellatra.base.vo.shop.CustomerInfoVO customerInfoVO) {
        this.customerInfoVO = customerInfoVO;
    }
}
