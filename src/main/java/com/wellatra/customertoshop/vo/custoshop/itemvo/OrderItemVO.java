/*
 * Maps one order row of the store consumption history from JSON into public fields. The String
 * overload rejects empty text, parses it and delegates to the JSONObject overload. A JSONException
 * is printed and gives null, so each caller must null-check the result.
 */
package com.wellatra.customertoshop.vo.custoshop.itemvo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店消费记录中的  订单ITEM类
 *
 */
public class OrderItemVO extends BaseVO {

	public String orderNo; // 订单号
	public double totalAmount;     // 总额
	public double realAmount;     // 实付款
	public String createTime; // 创建时间
	public String goodsName; // 商品名称
	public int count; // 商品数量
	public double discountAmount; // 减免
	public double couponAmount;    //优惠券
	public double blanceAmount;   // 余额
	public double pointsAmount;     // 积分
	public String tradeNo; //交易流水号
	public String payment; //交易方式
	public String payTime; //支付时间
	public String orderStatusName;//订单状态名
	
	
	
	public static OrderItemVO buildBeanFromJson(String jsonStr){
		
		if(TextUtils.isEmpty(jsonStr))return null;
		
		OrderItemVO vo = null;
		try {
			JSONObject object = new JSONObject(jsonStr);
			vo = buildBeanFromJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vo;
	}
	
	public static OrderItemVO buildBeanFromJson(JSONObject object){
		
		if(object == null)return null;
		
		OrderItemVO vo = new OrderItemVO();
		vo.orderNo = object.optString("orderNo");
		// The five amount fields use optDouble and become NaN when their key is missing, so a sum
		// such as realAmount plus couponAmount would also be NaN.
		vo.totalAmount =  object.optDouble("totalAmount");
		vo.realAmount = object.optDouble("realAmount");
		vo.createTime = object.optString("createTime");
		vo.goodsName = object.optString("goodsName");
		// A missing count becomes 0, and missing text keys become empty strings rather than null.
		vo.count = object.optInt("count");
		vo.discountAmount = object.optDouble("discountAmount");
		vo.couponAmount = object.optDouble("couponAmount");
		vo.blanceAmount = object.optDouble("blanceAmount");
		vo.pointsAmount = object.optDouble("pointsAmount");
		
		vo.tradeNo = object.optString("tradeNo");
		vo.payment = object.optString("payment");
		vo.payTime = object.optString("payTime");
		vo.orderStatusName = object.optString("orderStatusName");
		
		return vo;
	}
 
}
