/*
 * Carries a delivery's consignee, order identity, pay time and goods list, with getters only and
 * no setters or constructor. Consignee getters pass through StringUtils.nullToEmpty; orderNo,
 * orderId, payTime and goodsList come back as stored, so they may be null.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.ordermanager.vo.DeliveryDetailGoodsVO;

import java.io.Serializable;
import java.util.List;

/**
 * description：订单物流信息
 *
 */
public class OrderDeliveryVO implements Serializable{

	/**收货人姓名*/
	private String consigneeName;

	/**收货人手机号*/
	private String consigneeTel;

	/**收货地址*/
	private String consigneeAddress;

	/**订单编号*/
	private String orderNo;

	/**订单id*/
	private Long orderId;

	/** 付款时间 */
	private String payTime;

	/**商品列表*/
	private List<DeliveryDetailGoodsVO> goodsList;

	public String getConsigneeName() {
		return StringUtils.nullToEmpty(consigneeName).toString();
	}

	public String getConsigneeTel() {
		return StringUtils.nullToEmpty(consigneeTel).toString();
	}

	public String getConsigneeAddress() {
		return StringUtils.nullToEmpty(consigneeAddress).toString();
	}

	public String getOrderNo() {
		return orderNo;
	}

	public Long getOrderId() {
		return orderId;
	}

	public String getPayTime() {
		return payTime;
	}

	public List<DeliveryDetailGoodsVO> getGoodsList() {
		return goodsList;
	}


}
