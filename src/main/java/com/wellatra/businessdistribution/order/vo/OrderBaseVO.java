/*
 * Base for order list rows, carrying an itemViewType that subclasses set; otherwise 0.
 */
package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;

/**
 * @description：订单基类
 *
 */
public class OrderBaseVO implements Serializable{
	protected int itemViewType;

	public int getItemViewType() {
		return itemViewType;
	}
}
