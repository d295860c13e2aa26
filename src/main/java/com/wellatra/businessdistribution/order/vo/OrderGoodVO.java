/*
 * One goods row of an order in the list, built by OrderVO from a goods JSON entry.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.StringUtils;

import org.json.JSONObject;

/**
 * description：订单商品
 *
 */
public class OrderGoodVO extends OrderBaseVO{

	/**商品id*/
	private Long goodsId;

	/**规格id*/
	private Long productId;

	/**商品名称*/
	private String name;

	/**规格值*/
	private String number;

	/**商品数量*/
	private Integer qty;

	/**商品图片地址*/
	private String picture;

	public OrderGoodVO(JSONObject goodsJs){
		// The list adapter draws type 3 as a goods row.
		itemViewType = 3;
		// A null entry still yields a row of type 3 with every field null; getName, getNumber and
		// getQty then cover the gaps.
		if(goodsJs != null){
			// With an object, missing numeric keys read as 0 and missing text keys as an empty
			// string, so goodsId and productId are never null on this path.
			goodsId = goodsJs.optLong("goodsId");
			productId = goodsJs.optLong("productId");
			name = goodsJs.optString("name");
			number = goodsJs.optString("number");
			qty = goodsJs.optInt("qty");
			picture = goodsJs.optString("picture");
		}
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public Long getProductId() {
		return productId;
	}

	public String getName() {
		return StringUtils.nullToEmpty(name).toString();
	}

	public String getNumber() {
		return StringUtils.nullToEmpty(number).toString();
	}

	public Integer getQty() {
		return qty == null ? 0 : qty;
	}

	public String getPicture() {
		return picture;
	}


}
