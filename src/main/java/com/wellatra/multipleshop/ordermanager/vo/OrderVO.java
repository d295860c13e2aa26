/*
 * One order in the order list. JSON fills the plain fields. setGoodsAndProperty then stores the
 * products twice: as orderGoodss and as a mixed list. addGoodsProperty appends the order-level
 * property row to the mixed list only. addBtnOperations turns a button array into four switches,
 * with two of its names sharing dealLogistics.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表中的一个订单（Gson 按字段名映射；btnJson、details、packs 由 OrderModel 另行填入）
 */
public class OrderVO implements Serializable {

    private long id;
    private String orderNo;
    private String createTime;          //下单时间
    private String payName;             //支付方式
    private String statusDescription;   //状态描述
    private String orderFlagContent;    //标记内容
    private boolean rightsExisted;      //是否存在维权
    /**
     * Stays null until JSON supplies it or setOrderPackages is called.
     */
    private List<OrderPackageVO> orderPackages;
    /**
     * 商品在前，最后一项为 OrderPropertyVO
     */
    private List goodsAndProperty = new ArrayList();
    private List<GoodsVO> orderGoodss = new ArrayList<>();

    private boolean hasDelivery;        //可发货
    private boolean hasChangePrice;     //可改价
    private boolean hasPacks;           //有包裹（物流）
    private boolean dealLogistics;      //待处理第三方物流

    /**
     * btnJson 的每个值按名称打开对应按钮
     */
    public void addBtnOperations(JSONArray btnJsonArray) {
        // The array must not be null, elements that are not objects are skipped, only values are
        // compared, and switches only ever turn on. Example: [{'k':'refuseLogistics'}] sets
        // dealLogistics alone.
        for (int i = 0; i < btnJsonArray.length(); i++) {
            JSONObject btnJs = btnJsonArray.optJSONObject(i);
            if (null == btnJs) {
                continue;
            }
            Iterator<String> iterator = btnJs.keys();
            while (iterator.hasNext()) {
                String type = btnJs.optString(iterator.next());
                if (StringUtils.isEqual("delivery", type)) {
                    hasDelivery = true;
                }
                if (StringUtils.isEqual("changePrice", type)) {
                    hasChangePrice = true;
                }
                // The value 'express' is what sets hasPacks; orderPackages is not consulted.
                if (StringUtils.isEqual("express", type)) {
                    hasPacks = true;
                }
                if (StringUtils.isEqual("agreeLogistics", type) || StringUtils.isEqual("refuseLogistics", type)) {
                    dealLogistics = true;
                }
            }
        }
    }

    public List getGoodsAndProperty() {
        return goodsAndProperty;
    }

    /**
     * A null goodsList fails in the ArrayList copy. The copy keeps orderGoodss goods-only when
     * addGoodsProperty later appends to goodsAndProperty. Call this before addGoodsProperty, since
     * it replaces the mixed list and would drop a property added earlier.
     */
    public void setGoodsAndProperty(List<GoodsVO> goodsList) {
        this.orderGoodss = goodsList;
        this.goodsAndProperty = new ArrayList(goodsList);
    }

    /**
     * Appends without checking for an existing property, so calling it twice leaves two, and
     * getOrderPropertyVO then returns the earlier one.
     */
    public void addGoodsProperty(OrderPropertyVO orderPropertyVO) {
        goodsAndProperty.add(orderPropertyVO);
    }

    /**
     * 最后一项的订单属性（配送费、实付金额），没有时为 null
     */
    public OrderPropertyVO getOrderPropertyVO() {
        // Scans from the front and returns the first element that is an OrderPropertyVO. With
        // goods first and the property appended, that is the appended item; it returns null when
        // none was added.
        for (Object object : goodsAndProperty) {
            if (object instanceof OrderPropertyVO) {
                return (OrderPropertyVO) object;
            }
        }
        return null;
    }

    public List<GoodsVO> getOrderGoodss() {
        return orderGoodss;
    }

    public List<OrderPackageVO> getOrderPackages() {
        return orderPackages;
    }

    public void setOrderPackages(List<OrderPackageVO> orderPackages) {
        this.orderPackages = orderPackages;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayName() {
        return payName;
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

    public boolean isRightsExisted() {
        return rightsExisted;
    }

    public boolean isHasDelivery() {
        return hasDelivery;
    }

    public void setHasDelivery(boolean hasDelivery) {
        this.hasDelivery = hasDelivery;
    }

    public boolean isHasChangePrice() {
        return hasChangePrice;
    }

    public void setHasChangePrice(boolean hasChangePrice) {
        this.hasChangePrice = hasChangePrice;
    }

    public boolean isHasPacks() {
        return hasPacks;
    }

    public void setHasPacks(boolean hasPacks) {
        this.hasPacks = hasPacks;
    }

    public boolean isDealLogistics() {
        return dealLogistics;
    }

    public void setDealLogistics(boolean dealLogistics) {
        this.dealLogistics = dealLogistics;
    }
}
