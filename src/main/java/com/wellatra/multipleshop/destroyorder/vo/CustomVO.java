/*
 * Parses one name and value pair of an order's custom information from JSON into a CustomVO. It
 * returns null for empty text, invalid JSON or a null object.
 */
package com.wellatra.multipleshop.destroyorder.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomVO extends BaseVO {
	public String Name;
	public String ObjectValue;
	/*
	 * 解析json成javabean
	 */
	public static CustomVO buildBeanFromJson(String jsonStr) {
		CustomVO custom = null;
		if (TextUtils.isEmpty(jsonStr)) return custom;
		try {
			JSONObject json = new JSONObject(jsonStr);
			custom = buildBeanFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return custom;
	}

	public static CustomVO buildBeanFromJson(JSONObject json) {
		CustomVO bean = null;
		if (json == null) return bean;

		bean = new CustomVO();
		// optString turns a missing key into an empty string, so a returned bean has no null
		// fields.
		bean.Name = json.optString("Name");
		bean.ObjectValue = json.optString("ObjectValue");
		return bean;
	}
}
