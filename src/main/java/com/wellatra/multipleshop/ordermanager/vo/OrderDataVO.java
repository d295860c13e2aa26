/*
 * Holds a set of orders with an overall total; getTotal reports 0 when no total was set, while
 * getOrders may return null.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import java.util.List;

public class OrderDataVO {

    private List<OrderVO> orders;
    private Long total;

    public List<OrderVO> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderVO> orders) {
        this.orders = orders;
    }

    public Long getTotal() {
        return null == total ? 0L : total.longValue();
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
