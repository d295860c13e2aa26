/*
 * One item line of a verification record order, filled by Gson from fields of the same names and
 * read through getters; qty is a long count.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import java.io.Serializable;

/**
 * 核销记录中订单的一件商品（Gson 按字段名映射）
 */
public class VerificationOrderGoodsVO implements Serializable {
    private String imageUrl;
    private String itemName;
    private String itemDescription;
    private long qty;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public long getQty() {
        return qty;
    }
}
