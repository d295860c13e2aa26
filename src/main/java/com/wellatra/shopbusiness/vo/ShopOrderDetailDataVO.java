/*
 * Groups the parts of one order detail: order info, customer, logistics, crowdfunding, rebate,
 * GifPackageVO entries and sub-account entries, each held as a separate object or list. Every
 * accessor stores and returns references as given, with no defaults. Any part never set reads back
 * as null, and callers must check for that before use.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */

public class ShopOrderDetailDataVO implements Serializable {

    /**
     * 订单信息
     */
    private OrderInfoVO orderInfoVO;
    /**
     * 客户信息
     */
    private CustomerInfoVO customerInfoVO;
    /**
     * 物流
     */
    private LogisticsInfoVO logisticsInfoVO;
    /**
     * 众筹
     */
    private CrowdfundingInfoVO crowdfundingInfoVO;
    /**
     * 返利信息
     */
    private RebateVO rebateVO;

    /**
     * The setter stores the caller's list reference directly, so later changes the caller makes to
     * that list show up here too.
     */
    private List<GifPackageVO> gifPackageVOList;

    /**
     * 子账本信息
     */
    private List<SubAccountInfoVO> subAccountInfoVOList;


    public void setGifPackageVOList(List<GifPackageVO> gifPackageVOList) {
        this.gifPackageVOList = gifPackageVOList;
    }

    public List<GifPackageVO> getGifPackageVOList() {
        return gifPackageVOList;
    }

    /**
     * The SubAccountInfoVO entries here report isPay and isDistribution from their typeSign and
     * amountType codes.
     */
    public List<SubAccountInfoVO> getSubAccountInfoVOList() {
        return subAccountInfoVOList;
    }

    public void setSubAccountInfoVOList(List<SubAccountInfoVO> subAccountInfoVOList) {
        this.subAccountInfoVOList = subAccountInfoVOList;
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

    public CustomerInfoVO getCustomerInfoVO() {
        return customerInfoVO;
    }

    public void setCustomerInfoVO(CustomerInfoVO customerInfoVO) {
        this.customerInfoVO = customerInfoVO;
    }
}
