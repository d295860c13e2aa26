/*
 * Builds one store-visit consumption record for a list from server JSON. The String overload
 * returns null for empty text, parses the text and hands the JSONObject to the second overload.
 * That overload copies each key into its public field. A parse error is printed and also ends in
 * null.
 */
package com.wellatra.customertoshop.vo.custoshop.itemvo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店消费记录中的列表子项的数据VO类
 *
 */
public class ConsumptionItemVO extends BaseVO {

	public double discount;    	//可享受的折扣
	public double totalAmount; 	//总额
	public double realAmount;  	//实际支出的金额
	public double blancheAmount;//使用的余额
	public String couponDes;	//优惠描述
	public double usePoints;	//使用的积分数量
	public String payment;		//支付方式
	public String storeName;	//门店名称
	public long StoreId; 		//门店id
	public String operator;		//操作人
	public String time;			//日期时间
	public String timeInList;	//用于列表展示的时间
	public String SNNo;			//SN单号
	public String levelName;	//用户等级名称
	public double cashCouponAmount; //现金券金额数量
	
	
	
	public static ConsumptionItemVO buildBeanFromJson(String jsonStr){
		
		// Callers must null-check the result, because both empty input and malformed JSON end in
		// null.
		if(TextUtils.isEmpty(jsonStr))return null;
		ConsumptionItemVO vo = null;
		
		try {
			JSONObject obj = new JSONObject(jsonStr);
			vo = buildBeanFromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vo;
	}
	
	public static ConsumptionItemVO buildBeanFromJson(JSONObject obj){
		
		if(obj == null)return null;
		ConsumptionItemVO vo = new ConsumptionItemVO();
		
		// Missing keys never throw: optDouble yields NaN, optString yields an empty string and
		// optLong yields 0, so check amounts with Double.isNaN before doing arithmetic on them.
		vo.totalAmount = obj.optDouble("totalAmout");
		vo.realAmount = obj.optDouble("realAmount");
		vo.discount = obj.optDouble("discount");
		vo.couponDes = obj.optString("couponDes");
		vo.SNNo = obj.optString("SNNo");
		vo.blancheAmount = obj.optDouble("blancheAmount");
		vo.usePoints = obj.optDouble("usePoints");
		vo.payment = obj.optString("payment");
		vo.storeName = obj.optString("storeName");
		vo.operator = obj.optString("operator");
		vo.time = obj.optString("time");
		vo.timeInList = obj.optString("timeInList");
		vo.levelName = obj.optString("levelName");
		vo.StoreId = obj.optLong("StoreId");
		vo.cashCouponAmount = obj.optDouble("cashCouponAmount");
		
		return vo;
	}
 
}
