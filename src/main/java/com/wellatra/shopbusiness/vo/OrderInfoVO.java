/*
 * Holds the order header for the order-detail screen: identifiers, status and time texts, discount
 * and payment amounts, and boolean flags that tell which actions the order allows. Most fields
 * come from JSON and are only exposed through getters. The delivery fee, order flag text, goods
 * list and button list also have setters, so they can be filled or replaced after parsing. No
 * getter derives or checks a value.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.shop.BtnOperationVO;
import com.wellatra.base.vo.shop.CommodityVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情的订单信息（Gson 从详情 data 读取；运费、按钮和商品列表由 ShopOrderModel 另行设置）
 */
public class OrderInfoVO implements Serializable {
    /**
     * Primitive ints read 0 when absent, so an order without an activity type looks like type 0,
     * not the gift-pack value 5.
     */
    private int activityType;//活动类型，5 为礼包
    private String orderNo;//订单号
    private String orderSource;//订单来源
    private String statusDescription;//订单状态
    private String shopName;//店铺名
    private String wellatraOpenId;//买家 openId
    private String remark;//买家留言
    private String orderFlagContent;//订单标记
    private String title;//优惠券名称
    private String tag;//活动名称
    private String createTime;//下单时间
    private String payTime;//支付时间
    private String deliveryTime;//发货时间
    private String completeTime;//完成时间
    private int isDistribution;//1 为分销订单
    private int paymentStatus;//支付状态
    /**
     * These amounts stay null when the server leaves them out. Callers that show or add them need
     * a null check, unlike CrowdfundingItemVO.getAmount, which substitutes zero.
     */
    private BigDecimal amount;//活动优惠金额
    private BigDecimal couponsAmount;//优惠券金额
    private BigDecimal balanceAmount;//余额抵扣
    private BigDecimal pointsAmount;//积分抵扣
    private BigDecimal redPackageAmount;//红包抵扣
    private BigDecimal realAmount;//实付金额
    private BigDecimal realDeliveryFee;//运费
    /**
     * Each flag reads false when the JSON lacks it, so a missing flag counts as the action not
     * being allowed.
     */
    private boolean hasDelivery;//可发货
    private boolean hasUnPackingDelivery;//可拆单发货
    private boolean hasCloseOrder;//可关闭
    private boolean hasChangePrice;//可改价
    private boolean agreeLogistics;//可同意自提
    private boolean refuseLogistics;//可拒绝自提
    private boolean rightsExisted;//有维权
    private boolean crowdfundingOrder;//众筹订单
    private boolean yuanOfIndiana;//一元夺宝订单
    private boolean rebateOrder;//返利订单
    private boolean existPacks;//有分包
    private boolean onlinePay;//在线支付
    private boolean upPrice;//已改价
    /**
     * Both lists stay null unless the JSON carries them or their setters have run.
     */
    private List<CommodityVO> orderInfoCommondityVOList;
    private List<BtnOperationVO> btnOperationVOList;

    /**
     * Boxes the primitive field, so the result is never null and a missing type comes back as 0.
     */
    public Integer getActivityType() {
        return activityType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getShopName() {
        return shopName;
    }

    public String getWellatraOpenId() {
        return wellatraOpenId;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderFlagContent() {
        return orderFlagContent;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public int getIsDistribution() {
        return isDistribution;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getCouponsAmount() {
        return couponsAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public BigDecimal getPointsAmount() {
        return pointsAmount;
    }

    public BigDecimal getRedPackageAmount() {
        return redPackageAmount;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    public BigDecimal getRealDeliveryFee() {
        return realDeliveryFee;
    }

    public boolean isHasDelivery() {
        return hasDelivery;
    }

    public boolean isHasUnPackingDelivery() {
        return hasUnPackingDelivery;
    }

    public boolean isHasCloseOrder() {
        return hasCloseOrder;
    }

    public boolean isHasChangePrice() {
        return hasChangePrice;
    }

    public boolean isAgreeLogistics() {
        return agreeLogistics;
    }

    public boolean isRefuseLogistics() {
        return refuseLogistics;
    }

    public boolean isRightsExisted() {
        return rightsExisted;
    }

    public boolean isCrowdfundingOrder() {
        return crowdfundingOrder;
    }

    public boolean isYuanOfIndiana() {
        return yuanOfIndiana;
    }

    public boolean isRebateOrder() {
        return rebateOrder;
    }

    public boolean isExistPacks() {
        return existPacks;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public boolean isUpPrice() {
        return upPrice;
    }

    /**
     * Overwrites the parsed fee with a value supplied from elsewhere.
     */
    public void setRealDeliveryFee(BigDecimal realDeliveryFee) {
        this.realDeliveryFee = realDeliveryFee;
    }

    /**
     * Replaces the parsed flag text in place; no other text field has a setter.
     */
    public void setOrderFlagContent(String orderFlagContent) {
        this.orderFlagContent = orderFlagContent;
    }

    public List<CommodityVO> getOrderInfoCommondityVOList() {
        return orderInfoCommondityVOList;
    }

    /**
     * Stores the passed reference without copying, so later changes to the caller's list show
     * through this object; the button list setter does the same.
     */
    public void setOrderInfoCommondityVOList(List<CommodityVO> orderInfoCommondityVOList) {
        this.orderInfoCommondityVOList = orderInfoCommondityVOList;
    }

    public List<BtnOperationVO> getBtnOperationVOList() {
        return btnOperationVOList;
    }

    public void setBtnOperationVOList(List<BtnOperationVO> btnOperationVOList) {
        this.btnOperationVOList = btnOperationVOList;
    }
}
