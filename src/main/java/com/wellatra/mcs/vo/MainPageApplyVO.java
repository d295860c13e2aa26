/*
 * Holds four display strings read from JSON keys of the same names. The String overload parses the
 * text and delegates to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPageApplyVO extends BaseVO {
	public String acount;
	public String avatar;
	public String name;
	public String lMongShop;

	/**
	 * Returns null for null, empty or unparseable text, and prints any parse error.
	 */
	public static MainPageApplyVO buildBeanFromJson(String json) {
		MainPageApplyVO mainPageApplyVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				mainPageApplyVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return mainPageApplyVO;
	}
	
	/**
	 * Null input gives null, and missing keys give empty strings.
	 */
	public static MainPageApplyVO buildBeanFromJson(JSONObject jSONObject) {
		MainPageApplyVO vo = null;
		if (jSONObject != null)
		{
			vo=new MainPageApplyVO();
			vo.acount=jSONObject.optString("acount");
			vo.avatar=jSONObject.optString("avatar");
			vo.name=jSONObject.optString("name");
			vo.lMongShop=jSONObject.optString("lMongShop");
		}
		return vo;
	}
   

}
