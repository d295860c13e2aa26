/*
 * Basic order information, read by Gson as the orderInfo section of OrderDetailVO. Text getters
 * other than getDeliveryTime pass through StringUtils.nullToEmpty, and the two amounts through
 * BigDecimalUtils.normalizeMoney; deliveryTime and goodsList come back as stored.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * description：订单基本信息
 *
 */
public class OrderInfoVO implements Serializable{

	/**订单编号*/
	private String orderNo;

	/**状态值*/
	private String orderState;

	/**物流费用*/
	private BigDecimal deliveryFee;

	/**实收金额*/
	private BigDecimal payAmount;

	/**商家备注留言*/
	private String remark;

	/**下单时间（字符串）*/
	private String createTime;

	/**支付时间（字符串）*/
	private String payTime;

	/**物流时间（字符串）*/
	private String deliveryTime;

	/**完成时间（字符串）*/
	private String completeTime;

	/**说明内容*/
	private String flagContent;

	/**商品列表*/
	private List<OrderDetailGoodsVO> goodsList;

	public String getOrderNo() {
		return StringUtils.nullToEmpty(orderNo).toString();
	}

	public String getOrderState() {
		return StringUtils.nullToEmpty(orderState).toString();
	}

	public BigDecimal getDeliveryFee() {
		return BigDecimalUtils.normalizeMoney(deliveryFee);
	}

	public BigDecimal getPayAmount() {
		return BigDecimalUtils.normalizeMoney(payAmount);
	}

	public String getRemark() {
		return StringUtils.nullToEmpty(remark).toString();
	}

	public String getCreateTime() {
		return StringUtils.nullToEmpty(createTime).toString();
	}

	public String getPayTime() {
		return StringUtils.nullToEmpty(payTime).toString();
	}

	/**
	 * Returned without null handling, unlike the other time getters, so it is null when the reply
	 * omits it.
	 */
	public String getDeliveryTime() {
		return deliveryTime;
	}

	public String getCompleteTime() {
		return StringUtils.nullToEmpty(completeTime).toString();
	}

	public String getFlagContent() {
		return StringUtils.nullToEmpty(flagContent).toString();
	}

	/**
	 * Null when the reply has no goods list.
	 */
	public List<OrderDetailGoodsVO> getGoodsList() {
		return goodsList;
	}
}
