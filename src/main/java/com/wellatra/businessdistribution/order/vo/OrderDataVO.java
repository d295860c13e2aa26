/*
 * One page of the order list, the parsed orders plus the server's total count, filled by
 * OrderModel.sendRequest.
 */
package com.wellatra.businessdistribution.order.vo;

import java.util.List;

/**
 * description：订单数据
 *
 */
public class OrderDataVO {
	//订单列表
	private List<OrderVO> orders;
	//订单总数
	private Long totalCount;
	
	public List<OrderVO> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderVO> orders) {
		this.orders = orders;
	}

	public Long getTotalCount() {
		// A count never set reads as 0.
		return totalCount == null ? 0L : totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}
