/*
 * Base for order list items; its view type has no public setter.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import java.io.Serializable;

public class OrderBaseVO implements Serializable {

    protected int itemViewType;

    public int getItemViewType() {
        return itemViewType;
    }
}
