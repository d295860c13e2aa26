/*
 * Converts the logged-in store's four fields to and from JSON under the same keys, so turnToJson
 * output can be read back by buildFromJson.
 */
package com.wellatra.base.vo.multiplestore;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStoreVo extends BaseVO {

	public int id;// 登陆账号所在门店id
	public int aId;// 门店aid
	public String shopName;// 门店名称
	public boolean isOnBusiness;// 当前门店是否可用

	public static LoginStoreVo buildFromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		LoginStoreVo object = new LoginStoreVo();
		object.id = jsonObject.optInt("id");
		object.aId = jsonObject.optInt("aId");
		object.shopName = jsonObject.optString("shopName");
		object.isOnBusiness = jsonObject.optBoolean("isOnBusiness");
		return object;
	}

	/**
	 * Returns null for a null argument. A null shopName is dropped from the JSON by put, so
	 * reading the result back gives an empty string instead of null.
	 */
	public static String turnToJson(LoginStoreVo loginStoreVo) {
		String json = null;
		JSONObject jsonObject = new JSONObject();
		try {
			if (loginStoreVo != null) {
				jsonObject.put("id", loginStoreVo.id);
				jsonObject.put("aId", loginStoreVo.aId);
				jsonObject.put("shopName", loginStoreVo.shopName);
				jsonObject.put("isOnBusiness", loginStoreVo.isOnBusiness);
				json = jsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
