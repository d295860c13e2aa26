/*
 * Builds a cash coupon's name, face amount and serial number from JSON, returning null for a null
 * object.
 */
package com.wellatra.customertoshop.vo.custoshop;

import java.io.Serializable;

import org.json.JSONObject;

public class CashCoupon implements Serializable {
	/** 名称 */
	public String goodsName;
	/** 面额 */
	public double amount;
	public String snNo;

	/**
	 * 由代金券JSON对象构建
	 */
	public static CashCoupon builFromJson(JSONObject json) {
		if (json == null)
			return null;
		CashCoupon coupon = new CashCoupon();
		coupon.goodsName = json.optString("goodsName");
		// optDouble yields NaN when "amount" is missing or not numeric.
		coupon.amount = json.optDouble("amount");
		coupon.snNo = json.optString("snNo");
		return coupon;
	}
}
