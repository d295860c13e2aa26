/*
 * Holds one page of the verification order list: the orders parsed from the response and the
 * totalCount reported with them, filled in by the OrderModel list parser.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import java.util.List;

public class VerificationOrderDataVO {
    private int totalCount;
    private List<VerificationOrderVO> orders;

    public List<VerificationOrderVO> getOrders() {
        return orders;
    }

    public void setOrders(List<VerificationOrderVO> orders) {
        this.orders = orders;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
