/*
 * Turns a recharge record, given as a JSON object or as its text form, into a
 * RechargeRecordDetailVONew. The string overload parses the text and delegates to the JSONObject
 * overload. That overload copies each top-level key into a field and reads cardUrl from the nested
 * "kldMemberCardUrlInfo" object.
 */
package com.wellatra.base.vo.custoshop;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordDetailVONew extends BaseVO {
	public long id;// 会员吧台卡 id
	public double amount;// 充值金额
	public String memberCardNo;// 会员卡编号
	public String name;// 充值方式
	public String time;// 充值时间
	public String operator;// 操作人
	public String remark;// 备注
	public String phone;// 用户手机号
	public long storeId;// 充值门店id
	public String storeName;// 充值门店名称
	public String cardUrl;

	/**
	 * Returns null for null or empty text, and also for text that is not a JSON object, after
	 * printing the stack trace.
	 */
	public static RechargeRecordDetailVONew buildBeanFromJson(String json) {
		RechargeRecordDetailVONew rechargeRecordDetailVONew;
		if (TextUtils.isEmpty(json)) {
			rechargeRecordDetailVONew = null;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				rechargeRecordDetailVONew = buildBeanFromJson(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				rechargeRecordDetailVONew = null;
			}
		}
		return rechargeRecordDetailVONew;
	}

	public static RechargeRecordDetailVONew buildBeanFromJson(JSONObject jsonObject) {
		RechargeRecordDetailVONew rechargeRecordDetailVONew;
		if (jsonObject == null) {
			rechargeRecordDetailVONew = null;
		} else {
			rechargeRecordDetailVONew = new RechargeRecordDetailVONew();
			rechargeRecordDetailVONew.id = jsonObject.optLong("id");
			rechargeRecordDetailVONew.memberCardNo = jsonObject.optString("memberCardNo");
			rechargeRecordDetailVONew.name = jsonObject.optString("name");
			rechargeRecordDetailVONew.phone = jsonObject.optString("phone");
			rechargeRecordDetailVONew.storeId = jsonObject.optLong("storeId");
			rechargeRecordDetailVONew.storeName = jsonObject.optString("storeName");
			// optDouble yields NaN, not 0, when "amount" is missing or not numeric, so any code
			// that formats the amount sees NaN.
			rechargeRecordDetailVONew.amount = jsonObject.optDouble("amount");
			rechargeRecordDetailVONew.time = jsonObject.optString("time");
			rechargeRecordDetailVONew.operator = jsonObject.optString("operator");
			rechargeRecordDetailVONew.remark = jsonObject.optString("remark");
			JSONObject kldInfo = jsonObject.optJSONObject("kldMemberCardUrlInfo");
			// Without the nested object cardUrl stays null, while missing top-level string keys
			// become empty strings.
			if (kldInfo != null) {
				rechargeRecordDetailVONew.cardUrl = kldInfo.optString("cardUrl");
			}
		}
		return rechargeRecordDetailVONew;
	}

}
