/*
 * Groups one order's detail into four sections, each its own value class.
 * OrderModel.getOrderDetail fills it with Gson, which matches JSON keys to these field names, so
 * renaming a field stops that section from being read.
 */
package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;

/**
 * description：订单详情
 *
 */
public class OrderDetailVO implements Serializable{

	/**订单基本信息*/
	private OrderInfoVO orderInfo;

	/**物流信息*/
	private PackageInfoVO packageInfo;

	/**支付信息*/
	private PayInfoVO payInfo;

	/**顾客信息*/
	private CustomerInfoVO customerInfo;

	public OrderInfoVO getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfoVO orderInfo) {
		this.orderInfo = orderInfo;
	}

	public PackageInfoVO getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfoVO packageInfo) {
		this.packageInfo = packageInfo;
	}

	public PayInfoVO getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfoVO payInfo) {
		this.payInfo = payInfo;
	}

	public CustomerInfoVO getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfoVO customerInfo) {
		this.customerInfo = customerInfo;
	}
}
