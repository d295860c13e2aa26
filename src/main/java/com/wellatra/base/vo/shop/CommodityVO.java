package com.wellatra.base.vo.shop;

import java.io.Serializable;

/**
 * 订单中的商品行（买家 openId）
 */
public class CommodityVO implements Serializable {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
