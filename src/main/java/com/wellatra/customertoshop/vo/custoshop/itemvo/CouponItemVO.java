/*
 * Maps one electronic coupon list entry from JSON into public fields. The String overload parses
 * the text and delegates to the JSONObject overload, returning null for empty text or for a parse
 * failure, which is only printed.
 */
package com.wellatra.customertoshop.vo.custoshop.itemvo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的电子券列表子项的数据VO类
 *
 */
public class CouponItemVO extends BaseVO {

	public String couponName;	//电子券名称
	public int status; 			//优惠券状态
	public String statusName; 	//优惠券状态描述
	public String createTime;	//优惠券生成时间
	public String updateTime;	//优惠券更新时间
	public String timeInList;	//列表展示用的时间 
	public double discountAmount;//抵用金额
	public String snNo;			//优惠券号
	
	
	
	public static CouponItemVO buildBeanFromJson(String jsonStr){
		
		if(TextUtils.isEmpty(jsonStr))return null;
		CouponItemVO vo = null;
		
		try {
			JSONObject obj = new JSONObject(jsonStr);
			vo = buildBeanFromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return vo;
	}
	
	public static CouponItemVO buildBeanFromJson(JSONObject obj){
		
		if(obj == null)return null;
		CouponItemVO vo = new CouponItemVO();
		
		vo.couponName = obj.optString("couponName");
		// A missing or non-numeric status becomes 0 and a missing discountAmount becomes NaN,
		// while missing text fields become empty strings.
		vo.status = obj.optInt("status");
		vo.statusName = obj.optString("statusName");
		vo.createTime = obj.optString("createTime");
		vo.updateTime = obj.optString("updateTime");
		vo.timeInList = obj.optString("timeInList");
		vo.discountAmount = obj.optDouble("discountAmount");
		vo.snNo = obj.optString("snNo");
		
		return vo;
	}
 
}
