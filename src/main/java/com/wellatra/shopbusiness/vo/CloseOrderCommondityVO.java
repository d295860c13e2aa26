/*
 * Holds one goods line of a self-pickup order for display: its name, description, image URL and
 * quantity, with getters only.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;

/**
 * One goods line of a self-pickup order (CloseOrderVO.details).
 */
public class CloseOrderCommondityVO implements Serializable {
    private String itemName;
    private String itemDescription;
    /**
     * Stays 0 when the JSON leaves it out, since a primitive field keeps its default.
     */
    private int qty;
    private String imageUrl;

    public String getItemName() {
        return itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public int getQty() {
        return qty;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
