/*
 * One goods line of an order price change: item name, image, spec text, quantity, and unit and
 * total amounts before and after discounts.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * description：改价商品列表
 *
 */
public class OrderUpdatePriceGoodsVO implements Serializable{

	/**子订单Id*/
	private Long itemId;

	/**商品名称*/
	private String itemName;

	/**商品图片地址*/
	private String imageUrl;

	/**规格值*/
	private String itemDescription;

	/**商品原价*/
	private BigDecimal originalPrice;

	/**个数*/
	private Integer qty;

	/**货品原始单价*/
	private BigDecimal price;

	/**优惠后单价（单价单价-各种优惠/数量）*/
	private BigDecimal realPrice;

	/**总金额*/
	private BigDecimal amount;

	/**优惠后金额（总金额-各种优惠）*/
	private BigDecimal realAmount;

	public String getItemName() {
		return StringUtils.nullToEmpty(itemName).toString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getItemDescription() {
		return StringUtils.nullToEmpty(itemDescription).toString();
	}

	public BigDecimal getOriginalPrice() {
		return BigDecimalUtils.normalizeMoney(originalPrice);
	}

	public Integer getQty() {

		// A null quantity is replaced by 0 in the field itself, so later reads and serialization
		// see 0 too.
		if(qty == null){
			qty = 0;
		}

		return qty;
	}

	/**
	 * price, realPrice and amount come back as stored, unlike originalPrice and realAmount, which
	 * go through BigDecimalUtils.normalizeMoney.
	 */
	public BigDecimal getPrice() {
		return price;
	}

	public BigDecimal getRealPrice() {
		return realPrice;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public BigDecimal getRealAmount() {
		return BigDecimalUtils.normalizeMoney(realAmount);
	}


}
