/*
 * Holds the delivery details of one package (consignee, delivery type, identity number, remark,
 * merchant delivery time and a goods list), filled from a JSON object by the constructor. The
 * constructor reads no goods, so the list stays unset until setGoodss is called, and getGoodss
 * covers that case. Most text getters pass their value through StringUtils.nullToEmpty, but
 * getConsigneePostCode and getRemark return the field as stored.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单详情数据
 */
public class DeliveryDetailVO implements Serializable {

    /**
     * When no list has been set, a fresh empty list is returned on each call without being stored,
     * so items added to that list are not kept in this object.
     */
    public List<DeliveryDetailGoodsVO> getGoodss() {
        return goodss == null ? new ArrayList<DeliveryDetailGoodsVO>() : goodss;
    }

    public void setGoodss(List<DeliveryDetailGoodsVO> goodss) {
        this.goodss = goodss;
    }

    /**
     * Like the other text fields, distributionTypeName has no setter and is fixed by the
     * constructor.
     */
    public String getDistributionTypeName() {
        return StringUtils.nullToEmpty(distributionTypeName).toString();
    }

    /**
     * 包裹编号
     */
    private String packNo;
    /**
     * 收货人姓名
     */
    private String consigneeName;
    /**
     * 收货人手机号
     */
    private String consigneeTel;
    /**
     * 收货人邮编
     */
    private String consigneePostCode;
    /**
     * 收货人地址
     */
    private String consigneeAddress;
    /**
     * 配送方式
     */
    private String deliveryType;
    /**
     * 身份证号
     */
    private String identityCard;
    /**
     * 备注
     */
    private String remark;
    /**
     * 商户发货时间
     */
    private String mechantDeliveryTime;
    /**
     * 配送方式名称
     */
    private String distributionTypeName;

    /**
     * 商品列表
     */
    private List<DeliveryDetailGoodsVO> goodss;

    public String getPackNo() {
        return StringUtils.nullToEmpty(packNo).toString();
    }

    public String getConsigneeName() {
        return StringUtils.nullToEmpty(consigneeName).toString();
    }

    public String getConsigneeTel() {
        return StringUtils.nullToEmpty(consigneeTel).toString();
    }

    public String getConsigneePostCode() {
        return consigneePostCode;
    }

    public String getConsigneeAddress() {
        return StringUtils.nullToEmpty(consigneeAddress).toString();
    }

    public String getDeliveryType() {
        return StringUtils.nullToEmpty(deliveryType).toString();
    }

    public String getRemark() {
        return remark;
    }

    public String getIdentityCard() {
        return StringUtils.nullToEmpty(identityCard).toString();
    }

    public String getMechantDeliveryTime() {
        return StringUtils.nullToEmpty(mechantDeliveryTime).toString();
    }

    /**
     * Every field is read with optString, so a missing key yields an empty string rather than an
     * exception; goodss is left null here.
     */
    public DeliveryDetailVO(JSONObject jsonObject) {
        packNo = jsonObject.optString("packNo");
        consigneeName = jsonObject.optString("consigneeName");
        consigneeTel = jsonObject.optString("consigneeTel");
        consigneePostCode = jsonObject.optString("consigneePostCode");
        consigneeAddress = jsonObject.optString("consigneeAddress");
        deliveryType = jsonObject.optString("deliveryType");
        identityCard = jsonObject.optString("identityCard");
        remark = jsonObject.optString("remark");
        mechantDeliveryTime = jsonObject.optString("mechantDeliveryTime");
        distributionTypeName = jsonObject.optString("distributionTypeName");
    }
}
