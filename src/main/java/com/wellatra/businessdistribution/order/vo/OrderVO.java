/*
 * One order in the list, flattened for display: its identity, creation time and state plus an
 * items list of rows built from the same JSON.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description：订单
 *
 */
public class OrderVO implements Serializable {
	//商品、物流列表
	private List<OrderBaseVO> items;
	//创建时间
	private String createTime;
	//订单id
	private Long orderId;
	//订单号
	private String orderNo;
	//订单状态，业务系统状态码
	private Integer state;
	//订单状态描述
	private String stateDesc;

	/**
	 * A null JSON leaves every field null, including items; otherwise missing keys read as 0 or an
	 * empty string.
	 */
	public OrderVO(JSONObject orderJs){
		if(orderJs != null){

			items = new ArrayList<OrderBaseVO>();

			orderId = orderJs.optLong("orderId");
			orderNo = orderJs.optString("orderNo");
			createTime = orderJs.optString("createTime");
			state = orderJs.optInt("state");
			stateDesc = orderJs.optString("stateDesc");

			JSONArray goodsArray = orderJs.optJSONArray("goods");

			// Rows are one OrderGoodVO per goods entry, non-objects included as empty rows, then
			// one OrderPropertyVO made from the order JSON itself; two goods give three items.
			// With no goods, items stays empty and no summary row is added.
			if(!ListUtils.isEmpty(goodsArray)){

				int length = goodsArray.length();
				for(int i = 0; i < length; i++){
					JSONObject goodsJs = goodsArray.optJSONObject(i);
					OrderGoodVO orderGood = new OrderGoodVO(goodsJs);
					items.add(orderGood);
				}

				OrderPropertyVO property = new OrderPropertyVO(orderJs);
				items.add(property);
			}

		}
	}


	public List<OrderBaseVO> getItems() {
		return items;
	}

	public Long getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return StringUtils.nullToEmpty(orderNo).toString();
	}

	public String getCreateTime() {
		return StringUtils.nullToEmpty(createTime).toString();
	}

	public String getStateDesc() {
		return StringUtils.nullToEmpty(stateDesc).toString();
	}


}
