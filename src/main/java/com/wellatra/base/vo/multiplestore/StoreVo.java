/*
 * Maps a store's profile JSON into the public fields of a StoreVo. This covers contact details,
 * business hours, location, QR image addresses and the recharge and verification password
 * settings. buildFromJson reads flat top-level keys only, and there is no method here to write the
 * object back to JSON.
 */
package com.wellatra.base.vo.multiplestore;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

public class StoreVo extends BaseVO {

	public long id;// 门店 id
	public int aId;// 门店 aid
	public String shopName;// 门店名称
	public String tel;// 固定电话号码
	public String mobilePhone;// 移动电话号码
	public String businessTime;// 营业时间
	public String businessWorkdate;// 营业日
	public String shopLogUrl;// 门店 logo url
	public int locateCityId;// 所在城市 id
	public int locateProvinceId;// 所在省 id
	public int locateDistrictId;// 所在区县 id
	public String shopLocateDetail;// 门店具体地址
	public String locateCityName;// 所在城市名称
	public String locateProvinceName;// 所在省名称
	public String locateDistrictName;// 所在区县名称
	/**
	 * Coordinates are kept as text; optString turns a numeric JSON value into its string form, so
	 * 121.5 becomes "121.5".
	 */
	public String longitude;// 经度
	public String latitude;// 纬度
	public String memberShareImg;// 会员分享二维码地址
	public String memberConsumeImg;// 会员消费二维码地址
	public String shopShareImg;// 店铺链接二维码地址
	public boolean isStartPcCharge;// 是否是开启充值密码
	public String pcChargePassword;// 充值密码
	public boolean isStartPcConsume;// 是否是开启核销密码
	public boolean isNormalBusiness;// 是否是常规营业
	public String pcConsumePassword;// 核销密码
	public boolean isOnBusiness;// 营业状态
	public String shopUrl;
	/**
	 * Returns null for a null argument. Otherwise missing keys give empty strings, 0 for numbers
	 * and false for flags.
	 */
	public static StoreVo buildFromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		StoreVo object = new StoreVo();
		object.id = jsonObject.optLong("id");
		// optInt also accepts numeric text and truncates fractions, so "12.7" becomes 12; a value
		// that cannot be read as a number gives 0.
		object.aId = jsonObject.optInt("aId");
		object.shopName = jsonObject.optString("shopName");
		// optBoolean also accepts the strings "true" and "false" in any case; anything else gives
		// false.
		object.isOnBusiness = jsonObject.optBoolean("isOnBusiness");
		object.tel = jsonObject.optString("tel");
		object.mobilePhone = jsonObject.optString("mobilePhone");
		object.businessTime = jsonObject.optString("businessTime");
		object.businessWorkdate = jsonObject.optString("businessWorkdate");
		object.shopLogUrl = jsonObject.optString("shopLogUrl");
		object.locateCityId = jsonObject.optInt("locateCityId");
		object.locateProvinceId = jsonObject.optInt("locateProvinceId");
		object.locateDistrictId = jsonObject.optInt("locateDistrictId");
		object.shopLocateDetail = jsonObject.optString("shopLocateDetail");
		object.locateCityName = jsonObject.optString("locateCityName");
		object.locateProvinceName = jsonObject.optString("locateProvinceName");
		object.locateDistrictName = jsonObject.optString("locateDistrictName");
		object.longitude = jsonObject.optString("longitude");
		object.latitude = jsonObject.optString("latitude");
		object.memberShareImg = jsonObject.optString("memberShareImg");
		object.memberConsumeImg = jsonObject.optString("memberConsumeImg");
		object.shopShareImg = jsonObject.optString("shopShareImg");
		object.isStartPcCharge = jsonObject.optBoolean("isStartPcCharge");
		object.pcChargePassword = jsonObject.optString("pcChargePassword");
		object.isStartPcConsume = jsonObject.optBoolean("isStartPcConsume");
		object.pcConsumePassword = jsonObject.optString("pcConsumePassword");
		object.isNormalBusiness = jsonObject.optBoolean("isNormalBusiness");
		object.shopUrl = jsonObject.optString("shopUrl");
		return object;
	}
}
