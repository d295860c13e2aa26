/*
 * Pairs a key text and a value text for a package number or status row, keeping the row type in
 * the inherited itemType.
 */
package com.wellatra.shopbusiness.vo;

/**
 * 礼包拆包后，显示的包裹号/状态 item
 */
public class UnPackingNumberStatusVO extends UnPackingVO {
    private String key;
    private String value;

    public UnPackingNumberStatusVO(String key, String value) {
        // Defaults the row type to PACKAGE_ITEM_TYPE_NUMBER; the three-argument constructor lets a
        // caller pick another type.
        this(key, value, PACKAGE_ITEM_TYPE_NUMBER);
    }

    public UnPackingNumberStatusVO(String key, String value, int itemType) {
        this.key = key;
        this.value = value;
        this.itemType = itemType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
