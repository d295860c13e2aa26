/*
 * Builds an after-sales refund detail from a JSON response. The warning is read from the top
 * level, the refund fields from a nested "refundOut" object, and the history entries from a
 * "refundHis" array.
 */
package com.wellatra.customertoshop.vo.custoshop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KldMaintainRightDtVo implements Serializable {
	/** 订单类型 */
	public int orderType;
	/** 订单号 */
	public String orderNo;
	/** 商品名称 */
	public String goodsName;
	/** 现金券面值 */
	public String cashCouponInfo;
	/**
	 * 售后状态描述
	 */
	public String statusDescription;
	/**
	 * 售后说明
	 */
	public String description;
	/** 售后状态 */
	public int businessStatus;
	/** 退款余额 */
	public double blanceRefund;
	/** 退款积分 */
	public int pointsRefund;
	/** 可退款金额 */
	public double realRefund;

	/**
	 * 订单类型描述
	 */
	public String orderTypeDesc;
	/** 警告 */
	public String warning;
	public String rrNo;
	public List<RefundHisOutList> refundHisOutLists;

	public static KldMaintainRightDtVo buildFromJson(JSONObject json) {
		KldMaintainRightDtVo vo = new KldMaintainRightDtVo();
		// When "refundOut" is absent, the refund fields keep their defaults of null, 0 or 0.0.
		// When it is present, missing keys give empty strings, 0, or NaN for the two doubles.
		JSONObject out = json.optJSONObject("refundOut");
		JSONArray array = json.optJSONArray("refundHis");
		vo.warning = json.optString("warning");
		if (out != null) {
			vo.rrNo = out.optString("rrNo");
			vo.orderType = out.optInt("orderType");
			vo.orderNo = out.optString("orderNo");
			vo.cashCouponInfo = out.optString("cashCouponInfo");
			vo.description = out.optString("description");
			vo.businessStatus = out.optInt("businessStatus");
			vo.blanceRefund = out.optDouble("blanceRefund");
			vo.pointsRefund = out.optInt("pointsRefund");
			vo.realRefund = out.optDouble("realRefund");
			vo.goodsName = out.optString("goodsName");
			vo.orderTypeDesc = out.optString("orderTypeDesc");
			vo.statusDescription = out.optString("statusDescription");
		}
		// Without a "refundHis" array the list stays null. With one, each element goes to
		// RefundHisOutList.buildFromJson, and an element that is not an object is passed as null.
		if (array != null) {
			List<RefundHisOutList> outLists = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				outLists.add(RefundHisOutList.buildFromJson(array
						.optJSONObject(i)));
			}
			vo.refundHisOutLists = outLists;
		}
		return vo;
	}

}
