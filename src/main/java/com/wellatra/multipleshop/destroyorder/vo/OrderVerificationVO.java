/*
 * Builds an order verification detail from a response envelope. The base fields come from parse,
 * and only when the code is 200 is the data object unpacked into goods lines, custom info, order
 * fields and an optional coupon. Goods lines and custom info go through GoodsDetailsVO and
 * CustomVO, and the coupon goes through Gson. The string form returns null for empty text or
 * invalid JSON. Otherwise a bean is returned even when data is absent, so callers must check the
 * code and expect null lists.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.multipleshop.destroycoupon.vo.CouponVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderVerificationVO extends BaseVO {
	/**
	 * Stays null when data has no details array; an empty array gives an empty list.
	 */
	public ArrayList<GoodsDetailsVO> details;
	public ArrayList<CustomVO> customInfo;
	public String orderNo; //订单号
	public String statusDescription; // 订单状态
	public String payment; // 支付方式
	public boolean isRightsExisted; // 是否存在权益
	public String ZTCode; // 自提码
	public double realAmount; // 实付金额
	public String packNo; // 物流编号
	public String wellatraOpenId;
	public String hXStatusName;
	public int status;
	public CouponVO coupon; //电子券

	/*
	 * 解析json成javabean
	 */
	public static OrderVerificationVO buildBeanFromJson(String jsonStr) {
		OrderVerificationVO verification = null;
		if (TextUtils.isEmpty(jsonStr)) return verification;
		try {
			JSONObject json = new JSONObject(jsonStr);
			verification = buildBeanFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verification;
	}

	public static OrderVerificationVO buildBeanFromJson(JSONObject json) {
		OrderVerificationVO bean = null;
		if (json == null) return bean;

		bean = new OrderVerificationVO();
		bean.parse(json);
		if (bean.getCode() == 200) {

			// optString returns the data object's JSON text, which is parsed again below. A
			// missing data key gives an empty string and skips all unpacking.
			String mJson = json.optString("data");
			JSONObject mjson = null;
			if (!StringUtils.isEmpty(mJson)) {
				try {
					mjson = new JSONObject(mJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// "data" was not a JSON object
				if (mjson == null) return bean;
				JSONArray details = mjson.optJSONArray("details");
				JSONArray customInfo = mjson.optJSONArray("customInfo");

				if (details != null) {
					bean.details = new ArrayList<GoodsDetailsVO>();
					GoodsDetailsVO temp;
					for (int i = 0; i < details.length(); i++) {
						// An element that is not a JSON object yields null from optJSONObject and
						// adds a null entry, so the list keeps the same length as the array.
						temp = GoodsDetailsVO.buildBeanFromJson(details.optJSONObject(i));
						bean.details.add(temp);
					}
				}
				
				if (customInfo != null) {
					bean.customInfo = new ArrayList<CustomVO>();
					CustomVO temp;
					for (int i = 0; i < customInfo.length(); i++) {
						temp = CustomVO.buildBeanFromJson(customInfo.optJSONObject(i));
						bean.customInfo.add(temp);
					}
				}
				
				bean.isRightsExisted = mjson.optBoolean("isRightsExisted");
				bean.orderNo = mjson.optString("orderNo");
				bean.statusDescription = mjson.optString("statusDescription");
				bean.payment = mjson.optString("payment");
				bean.ZTCode = mjson.optString("ZTCode");
				// A missing realAmount gives NaN, and a missing status gives 0.
				bean.realAmount = mjson.optDouble("realAmount");
				bean.packNo = mjson.optString("packNo");
				bean.wellatraOpenId = mjson.optString("wellatraOpenId");
				bean.status = mjson.optInt("status");
				bean.hXStatusName = mjson.optString("hXStatusName");
				bean.isRightsExisted = mjson.optBoolean("isRightsExisted");
				JSONObject couponInfoJs = mjson.optJSONObject("couponInfo");
				if (couponInfoJs != null) {
					Gson couponInfoGson = new Gson();
					// Gson maps couponInfo by the CouponVO field names, unlike the hand mapping
					// used for the other fields.
					bean.coupon = couponInfoGson.fromJson(couponInfoJs.toString(), CouponVO.class);
				}
			}
		}
		return bean;
	}
}
