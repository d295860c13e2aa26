/*
 * Pairs a list of shop orders with a total count.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.shop.ShopOrderVO;

import java.util.List;

public class ShopOrderDataVO {

    private List<ShopOrderVO> orderList;

    private Long totalCount;

    public List<ShopOrderVO> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ShopOrderVO> shopOrderVOList) {
        this.orderList = shopOrderVOList;
    }

    /**
     * A null count is replaced by 0 and stored, so this getter writes the field and never returns
     * null.
     */
    public Long getTotalCount() {
        if (totalCount == null) {
            totalCount = 0l;
        }
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }
}
