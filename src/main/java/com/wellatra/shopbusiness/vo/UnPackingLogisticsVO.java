/*
 * Unpacking item of kind PACKAGE_ITEM_TYPE_LOGISTICS carrying a consignee's name, phone and
 * address. These are fixed at construction, since there are no setters, and each getter passes its
 * value through StringUtils.nullToEmpty.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.StringUtils;

public class UnPackingLogisticsVO extends UnPackingVO {
    private String consigneeName;
    private String consigneeTel;
    private String consigneeAddress;
    public String getConsigneeName() {
        return StringUtils.nullToEmpty(consigneeName).toString();
    }

    public String getConsigneeTel() {
        return StringUtils.nullToEmpty(consigneeTel).toString();
    }

    public String getConsigneeAddress() {
        return StringUtils.nullToEmpty(consigneeAddress).toString();
    }
    public UnPackingLogisticsVO(String name, String tel, String address) {
        this.consigneeAddress = address;
        this.consigneeName = name;
        this.consigneeTel = tel;
        itemType = UnPackingVO.PACKAGE_ITEM_TYPE_LOGISTICS;
    }
}
