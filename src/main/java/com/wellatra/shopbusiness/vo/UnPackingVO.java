/*
 * Base type for unpacking list items, told apart by itemType, which holds one of the
 * PACKAGE_ITEM_TYPE codes 1 to 5; it stays 0 unless a subclass assigns it.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;

public class UnPackingVO implements Serializable{
    public static final int PACKAGE_ITEM_TYPE_NUMBER = 1;
    public static final int PACKAGE_ITEM_TYPE_COMMONDITY = 2;
    public static final int PACKAGE_ITEM_TYPE_STATUS = 3;
    public static final int PACKAGE_ITEM_TYPE_OPERATION = 4;
    public static final int PACKAGE_ITEM_TYPE_LOGISTICS = 5;

    protected int itemType;
    public int getItemType() {
        return itemType;
    }
}
