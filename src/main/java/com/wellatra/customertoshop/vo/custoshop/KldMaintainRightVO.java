/*
 * Holds one refund or rights-protection record as public fields that callers read directly, filled
 * from a JSONObject by the static buildFromJson.
 */
package com.wellatra.customertoshop.vo.custoshop;

import java.io.Serializable;

import org.json.JSONObject;

public class KldMaintainRightVO implements Serializable{

	public String orderNo;

	public String rrNo;		//单号

	public String goodsName;		//商品名称

	public int businessStatus;		//退款/维权状态
	
	public String statusDescription;	//维权状态描述
	
	public double realRefund;		//现金退款金额
	
	public double blanceRefund; 	//余额退款金额
	
	public int pointsRefund;		//积分退款数量
	
	public long createTime;

	public int orderType;			//订单类型
	
	public String orderTypeDesc;	//订单类型描述

	/**
	 * A null obj still yields a new object with every field at its Java default (null strings,
	 * zeros), so this never returns null. Missing keys give "" for strings and 0 for the int and
	 * long fields, and NaN for the two refund amounts read with optDouble.
	 */
	public static KldMaintainRightVO buildFromJson(JSONObject obj) {
		KldMaintainRightVO vo = new KldMaintainRightVO();
		if (obj != null) {
			vo.orderNo = obj.optString("orderNo");
			vo.orderType = obj.optInt("orderType");
			vo.rrNo  = obj.optString("rrNo");
			vo.createTime  = obj.optLong("createTime");
			vo.businessStatus = obj.optInt("businessStatus");
			vo.blanceRefund = obj.optDouble("blanceRefund");
			vo.pointsRefund = obj.optInt("pointsRefund");
			vo.realRefund = obj.optDouble("realRefund");
			vo.goodsName = obj.optString("goodsName");
			vo.statusDescription = obj.optString("statusDescription");
			vo.orderTypeDesc = obj.optString("orderTypeDesc");
		}
		return vo;
	}
	
	
}
