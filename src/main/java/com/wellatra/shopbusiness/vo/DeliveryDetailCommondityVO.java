/*
 * Holds one commodity line of a delivery, read from JSON in the constructor, plus a selection flag
 * that the JSON does not set.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryDetailCommondityVO implements Serializable {

    /**
     * Defaults to false and changes only through setIsChecked.
     */
    private boolean isChecked;

    private Long id;

    private String goodsName;

    private int deliveryCount;

    private String goodsDescription;

    private String imageUrl;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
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

    /**
     * commondityJs must be non-null. Missing keys give 0 for id and deliveryCount and empty
     * strings for the text fields, so id is never null after construction.
     */
    public DeliveryDetailCommondityVO(JSONObject commondityJs){
        this.id = commondityJs.optLong("id");
        this.goodsName = commondityJs.optString("goodsName");
        this.deliveryCount = commondityJs.optInt("deliveryCount");
        this.goodsDescription = commondityJs.optString("goodsDescription");
        this.imageUrl = commondityJs.optString("imageUrl");
    }




}
