/*
 * Holds one line of goods in a delivery detail, built once from a JSON object and read through
 * getters; only the checked flag can change after construction.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单详情商品数据
 */
public class DeliveryDetailGoodsVO implements Serializable {

    /**
     * Selection state, false on a new instance; setIsChecked is the only setter in this class.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 商品id
     */
    private Long id;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 配送商品数量
     */
    private int deliveryCount;

    /**
     * 商品描述
     */
    private String goodsDescription;
    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * Each field is read with the org.json opt methods, so a missing key gives 0 for id and
     * deliveryCount and an empty string for the texts instead of throwing; id is therefore never
     * null after construction.
     */
    public DeliveryDetailGoodsVO(JSONObject commondityJs) {
        id = commondityJs.optLong("id");
        goodsName = commondityJs.optString("goodsName");
        deliveryCount = commondityJs.optInt("deliveryCount");
        goodsDescription = commondityJs.optString("goodsDescription");
        imageUrl = commondityJs.optString("imageUrl");
    }

    public String getGoodsName() {
        return StringUtils.nullToEmpty(goodsName).toString();
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public String getGoodsDescription() {
        return StringUtils.nullToEmpty(goodsDescription).toString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getId() {
        return id;
    }

}
