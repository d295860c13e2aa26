/*
 * Turns a CommodityVO into an unpacking list item of kind PACKAGE_ITEM_TYPE_COMMONDITY, copying
 * description, quantity, image URL and name once at construction.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.shop.CommodityVO;

public class UnPackingCommondityVO extends UnPackingVO {
    private String goodName;
    private String goodLogo;
    private String goodDes;
    private Long goodCount;

    public UnPackingCommondityVO(CommodityVO commodityVO) {
        itemType = PACKAGE_ITEM_TYPE_COMMONDITY;
        // A null commodity still builds an item of the same kind, with every copied field left
        // null.
        if (commodityVO != null) {
            this.goodDes = commodityVO.getItemDescription();
            this.goodCount = commodityVO.getQty();
            this.goodLogo = commodityVO.getImageUrl();
            this.goodName = commodityVO.getItemName();
        }
    }

    public String getGoodName() {
        return StringUtils.nullToEmpty(goodName).toString();
    }


    public String getGoodLogo() {
        return goodLogo;
    }

    /**
     * A missing quantity reads as 0.
     */
    public Long getGoodCount() {
        return goodCount == null ? Long.valueOf(0L) : goodCount;
    }

    public String getGoodDes() {
        return goodDes;
    }
}
