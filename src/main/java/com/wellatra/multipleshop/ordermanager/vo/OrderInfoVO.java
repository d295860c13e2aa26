/*
 * Holds one order's detail. Order identity, times, payment figures and flags come from JSON, and
 * the product list is set afterwards. addBtnOperations turns a button array into six boolean
 * switches, which the detail screen reads through the isHas…, isAgree… and isRefuse… getters. The
 * money getters substitute BigDecimal.ZERO for absent values.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情的订单信息（Gson 由 getOrderByNo 的 data 映射；btnJson、details 由 OrderModel 另行填入）
 */
public class OrderInfoVO implements Serializable {

    private long id;
    private String orderNo;
    private String shopName;
    private String statusDescription;
    private String orderFlagContent;
    private String remark;
    private String createTime;
    private String payTime;
    private String deliveryTime;
    private String completeTime;
    private int activityType;    //活动类型（5 不发货）
    private int paymentStatus;
    private int isDistribution;    //1 分销订单
    private String title;    //优惠券名称
    private String tag;    //活动标签
    private BigDecimal amount;    //活动优惠
    private BigDecimal couponsAmount;    //优惠券抵扣
    private BigDecimal balanceAmount;
    private BigDecimal redPackageAmount;
    private BigDecimal pointsAmount;
    private BigDecimal realAmount;
    private BigDecimal realDeliveryFee;
    private boolean rightsExisted;
    private boolean crowdfundingOrder;
    private boolean yuanOfIndiana;
    private boolean rebateOrder;
    private boolean existPacks;    //已拆包裹
    private boolean onlinePay;
    private boolean upPrice;    //商品改过价
    /**
     * Starts as an empty list, so getOrderDetailGoodss returns non-null until setOrderDetailGoodss
     * replaces the list, and that setter accepts null.
     */
    private List<GoodsVO> orderDetailGoodss = new ArrayList<>();

    /**
     * All six switches start false and are only ever set true by addBtnOperations. Nothing here
     * resets them, so reusing the object for another order keeps the old buttons.
     */
    private boolean hasDelivery;            //发货
    private boolean hasUnPackingDelivery;   //拆单发货
    private boolean hasCloseOrder;          //关闭订单
    private boolean hasChangePrice;         //改价
    private boolean agreeLogistics;         //同意第三方物流
    private boolean refuseLogistics;        //拒绝第三方物流

    /**
     * btnJson 的每个值按名称打开对应按钮
     */
    public void addBtnOperations(JSONArray btnJsonArray) {
        // The array must not be null. Only the values inside each element are compared; the keys
        // are ignored. Example: [{'a':'delivery'},'x',{'b':'closeOrder','c':'refund'}] sets
        // hasDelivery and hasCloseOrder, skips the string element and ignores 'refund'.
        for (int i = 0; i < btnJsonArray.length(); i++) {
            // optJSONObject yields null for an element that is not an object, and that element is
            // skipped rather than failing the loop.
            JSONObject btnJs = btnJsonArray.optJSONObject(i);
            if (null == btnJs) {
                continue;
            }
            Iterator<String> iterator = btnJs.keys();
            while (iterator.hasNext()) {
                // optString gives the text form of any value, so a number or nested object is
                // compared as text and matches nothing unless that text is one of the six names.
                String type = btnJs.optString(iterator.next());
                // The checks are separate ifs over one value. One value sets at most one switch,
                // several values can each set their own, and a repeated name just sets the same
                // switch again.
                if (StringUtils.isEqual("delivery", type)) {
                    hasDelivery = true;
                }
                if (StringUtils.isEqual("packDelivery", type)) {
                    hasUnPackingDelivery = true;
                }
                if (StringUtils.isEqual("closeOrder", type)) {
                    hasCloseOrder = true;
                }
                if (StringUtils.isEqual("changePrice", type)) {
                    hasChangePrice = true;
                }
                if (StringUtils.isEqual("agreeLogistics", type)) {
                    agreeLogistics = true;
                }
                if (StringUtils.isEqual("refuseLogistics", type)) {
                    refuseLogistics = true;
                }
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getOrderFlagContent() {
        return orderFlagContent;
    }

    public void setOrderFlagContent(String orderFlagContent) {
        this.orderFlagContent = orderFlagContent;
    }

    public String getRemark() {
        return remark;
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

    public int getActivityType() {
        return activityType;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getIsDistribution() {
        return isDistribution;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Each BigDecimal getter from here on returns BigDecimal.ZERO for a field that was never
     * filled, so the figures can be summed directly.
     */
    public BigDecimal getAmount() {
        return amount == null ? BigDecimal.ZERO : amount;
    }

    public BigDecimal getCouponsAmount() {
        return couponsAmount == null ? BigDecimal.ZERO : couponsAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount == null ? BigDecimal.ZERO : balanceAmount;
    }

    public BigDecimal getRedPackageAmount() {
        return redPackageAmount == null ? BigDecimal.ZERO : redPackageAmount;
    }

    public BigDecimal getPointsAmount() {
        return pointsAmount == null ? BigDecimal.ZERO : pointsAmount;
    }

    public BigDecimal getRealAmount() {
        return realAmount == null ? BigDecimal.ZERO : realAmount;
    }

    public BigDecimal getRealDeliveryFee() {
        return realDeliveryFee == null ? BigDecimal.ZERO : realDeliveryFee;
    }

    /**
     * Accepts null, in which case getRealDeliveryFee reports ZERO.
     */
    public void setRealDeliveryFee(BigDecimal realDeliveryFee) {
        this.realDeliveryFee = realDeliveryFee;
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
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<GoodsVO> getOrderDetailGoodss() {
        return orderDetailGoodss;
    }

    public void setOrderDetailGoodss(List<GoodsVO> orderDetailGoodss) {
        this.orderDetailGoodss = orderDetailGoodss;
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
}
