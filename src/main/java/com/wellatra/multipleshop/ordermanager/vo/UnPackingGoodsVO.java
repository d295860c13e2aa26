/*
 * Turns one order product into a goods row of an unpacked package, copying its name, image and
 * quantity and tagging the row with the commodity item type.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.shopbusiness.vo.UnPackingVO;

/**
 * 包裹拆开后，显示的商品 item
 */
public class UnPackingGoodsVO extends UnPackingVO {
    private String goodName;
    private String goodLogo;
    private Long goodCount;

    /**
     * goodsVO must not be null; goodCount stays null when the product's qty is null.
     */
    public UnPackingGoodsVO(GoodsVO goodsVO) {
        goodName = goodsVO.getItemName();
        goodLogo = goodsVO.getImageUrl();
        goodCount = goodsVO.getQty();
        itemType = PACKAGE_ITEM_TYPE_COMMONDITY;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodLogo() {
        return goodLogo;
    }

    public Long getGoodCount() {
        return goodCount;
    }
}
