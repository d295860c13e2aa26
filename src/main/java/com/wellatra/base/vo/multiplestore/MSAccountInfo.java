/*
 * Holds a store sub-account's profile and permissions, built from JSON and written back to it.
 * buildFromJson copies the plain fields and keeps the raw "auths" array in rightJSONArray. It then
 * unpacks that array into the auths list and derives the six boolean right flags from specific
 * codes in it. toJson writes the raw array back unchanged, so feeding its output into
 * buildFromJson recomputes the same flags.
 */
package com.wellatra.base.vo.multiplestore;

import com.wellatra.base.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSAccountInfo extends BaseVO {
	public int aId;// 门店aid
	public long shopId;// 门店id
	public int accountId;// 子账号id
	public String accountNo;// 子账号编号
	public String accountName;// 子账号姓名
	public int status;// 子账号状态
	public boolean isAdmin;// 是否超级店员
	public String shopName;// 门店名
	public String logo;// 门店的logo图片
	public String wPName;
	public boolean isStartPcCharge;// 是否是开启充值密码
	public String pcChargePassword;// 充值密码
	public boolean isStartPcConsume;// 是否是开启核销密码
	public String pcConsumePassword;// 核销密码
	public boolean isNotification;

	/**
	 * Filled only by buildFromJson from rightJSONArray; toJson ignores this list, so codes added
	 * to it directly are not written out.
	 */
	public List<Integer> auths = new ArrayList<>();

	public boolean storeSummaryRight = false;
	public boolean finacialRight = false;
	public boolean cashierDeskRight = false;
	public boolean destroyOrderRight = false;
	public boolean destroyCouponRight = false;
	public boolean orderManageRight = false;

	public JSONArray rightJSONArray;

	/**
	 * isNotification defaults to true and keeps that value unless the JSON explicitly carries the
	 * key.
	 */
	public MSAccountInfo()
	{
		isNotification = true;
	}

	public static MSAccountInfo buildFromJson(JSONObject jsonObject) {
		// A new instance is returned even for null input, so callers never get null; in that case
		// it has no rights and isNotification is true.
		MSAccountInfo msAccountInfo = new MSAccountInfo();
		if (jsonObject != null) {
			msAccountInfo.aId = jsonObject.optInt("aId");
			msAccountInfo.shopId = jsonObject.optLong("shopId");
			msAccountInfo.accountId = jsonObject.optInt("accountId");
			msAccountInfo.accountNo = jsonObject.optString("accountNo");
			msAccountInfo.accountName = jsonObject.optString("accountName");
			msAccountInfo.status = jsonObject.optInt("status");
			msAccountInfo.isAdmin = jsonObject.optBoolean("isAdmin");
			msAccountInfo.shopName = jsonObject.optString("shopName");
			msAccountInfo.logo = jsonObject.optString("logo");
			msAccountInfo.wPName = jsonObject.optString("wPName");
			msAccountInfo.isStartPcCharge = jsonObject.optBoolean("isStartPcCharge");
			msAccountInfo.pcChargePassword = jsonObject.optString("pcChargePassword");
			msAccountInfo.isStartPcConsume = jsonObject.optBoolean("isStartPcConsume");
			msAccountInfo.pcConsumePassword = jsonObject.optString("pcConsumePassword");
			// has is checked first because optBoolean would turn a missing key into false,
			// overriding the default of true.
			if (jsonObject.has("isNotification"))
			{
				msAccountInfo.isNotification = jsonObject.optBoolean("isNotification");
			}
			msAccountInfo.rightJSONArray = jsonObject.optJSONArray("auths");
			// A missing or empty array leaves auths empty and every right flag false.
			if (msAccountInfo.rightJSONArray != null && msAccountInfo.rightJSONArray.length() != 0) {
				for (int i = 0; i < msAccountInfo.rightJSONArray.length(); i++) {
					// Non-numeric entries become 0 through optInt and are still added to the list.
					msAccountInfo.auths.add(msAccountInfo.rightJSONArray.optInt(i));
				}
				// 权限码对应的各项权限
				if (msAccountInfo.auths.contains(1))
				{
					// contains boxes the literal to Integer and compares by value. For example,
					// auths [1, 83] sets storeSummaryRight and destroyCouponRight and leaves the
					// other four flags false.
					msAccountInfo.storeSummaryRight = true;
				}
				if (msAccountInfo.auths.contains(62))
				{
					msAccountInfo.finacialRight = true;
				}
				if (msAccountInfo.auths.contains(81))
				{
					msAccountInfo.cashierDeskRight = true;
				}
				if (msAccountInfo.auths.contains(82))
				{
					msAccountInfo.destroyOrderRight = true;
				}
				if (msAccountInfo.auths.contains(83))
				{
					msAccountInfo.destroyCouponRight = true;
				}
				if (msAccountInfo.auths.contains(312))
				{
					msAccountInfo.orderManageRight = true;
				}
			}
		}
		return msAccountInfo;
	}

	/**
	 * Returns "{}" for a null argument or if building the object throws. A null rightJSONArray
	 * leaves out the "auths" key, which buildFromJson reads back as no rights.
	 */
	public static String toJson(MSAccountInfo msAccountInfo) {
		if (msAccountInfo != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("aId", msAccountInfo.aId);
				jsonObject.put("shopId", msAccountInfo.shopId);
				jsonObject.put("accountId", msAccountInfo.accountId);
				jsonObject.put("accountNo", msAccountInfo.accountNo);
				jsonObject.put("accountName", msAccountInfo.accountName);
				jsonObject.put("status", msAccountInfo.status);
				jsonObject.put("isAdmin", msAccountInfo.isAdmin);
				jsonObject.put("shopName", msAccountInfo.shopName);
				jsonObject.put("logo", msAccountInfo.logo);
				jsonObject.put("wPName", msAccountInfo.wPName);
				jsonObject.put("isStartPcCharge", msAccountInfo.isStartPcCharge);
				jsonObject.put("pcChargePassword", msAccountInfo.pcChargePassword);
				jsonObject.put("isStartPcConsume", msAccountInfo.isStartPcConsume);
				jsonObject.put("pcConsumePassword", msAccountInfo.pcConsumePassword);
				jsonObject.put("isNotification", msAccountInfo.isNotification);
				jsonObject.put("auths", msAccountInfo.rightJSONArray);
				return jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "{}";
	}

}
