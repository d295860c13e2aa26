package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * description：订单商品信息
 *
 */
public class OrderDetailGoodsVO implements Serializable{

	/**商品名称*/
	private String name;

	/**商品图片URL*/
	private String picture;

	/**商品数量*/
	private Integer qty;

	/**商品金额*/
	private BigDecimal price;

	/**商品ID（商品列表接口对应字段：productId）*/
	private Long goodsId;

	/**规格ID*/
	private Long productId;

}
