/*
 * Parses one goods line of an order's details into a GoodsDetailsVO. The string form parses the
 * text first and the object form maps the fields; both return null for empty or missing input.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情中的商品列表
 */
public class GoodsDetailsVO extends BaseVO {
	public String itemName; // 商品名
	public String imageUrl; // 商品图片
    public String itemDescription;
	public int qty; // 数量
	public double price; // 商品单价
	public String rightsStatus;

	/*
	 * 解析json成javabean
	 */
	public static GoodsDetailsVO buildBeanFromJson(String jsonStr) {
		GoodsDetailsVO details = null;
		if (TextUtils.isEmpty(jsonStr)) return details;
		try {
			JSONObject json = new JSONObject(jsonStr);
			details = buildBeanFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return details;
	}

	public static GoodsDetailsVO buildBeanFromJson(JSONObject json) {
		GoodsDetailsVO bean = null;
		if (json == null) return bean;

		bean = new GoodsDetailsVO();
		// The server keys differ from the field names: goodsName becomes itemName,
		// goodsDescription becomes itemDescription and deliveryCount becomes qty.
		bean.itemName = json.optString("goodsName");
		bean.imageUrl = json.optString("imageUrl");
		bean.itemDescription = json.optString("goodsDescription");
		bean.qty = json.optInt("deliveryCount");
		// A missing or non-numeric price gives NaN from optDouble, while a missing deliveryCount
		// gives a qty of 0.
		bean.price = json.optDouble("price");
		bean.rightsStatus = json.optString("rightsStatus");
		return bean;
	}

}
