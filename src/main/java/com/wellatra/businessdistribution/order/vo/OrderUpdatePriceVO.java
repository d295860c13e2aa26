package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;
import java.util.List;

/**
 * description：订单改价
 *
 */
public class OrderUpdatePriceVO implements Serializable{

	/**订单Id*/
	private Long orderId;

	/**订单号*/
	private String orderNo;

	/**商品列表*/
	private List<OrderUpdatePriceGoodsVO> goodsList;

}
