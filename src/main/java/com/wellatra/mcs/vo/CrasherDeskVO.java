/*
 * Holds five strings read from JSON keys that match their names. The String overload parses the
 * text and hands the parsed object to the JSONObject overload.
 */
package com.wellatra.mcs.vo;

import android.text.TextUtils;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONException;
import org.json.JSONObject;

public class CrasherDeskVO extends BaseVO {
	public String addMember;
	public String input;
	public String sumAmount;
	public String discountAmount;
	public String payAmount;
	
	/**
	 * Null or empty text, or text that fails to parse, returns null after the stack trace is
	 * printed.
	 */
	public static CrasherDeskVO buildBeanFromJson(String json) {
		CrasherDeskVO crasherDeskVO = null;
		if (!TextUtils.isEmpty(json))
			try {
				JSONObject jSONObject = new JSONObject(json);

				crasherDeskVO =buildBeanFromJson(jSONObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return crasherDeskVO;
	}
	
	public static CrasherDeskVO buildBeanFromJson(JSONObject jSONObject) {
		CrasherDeskVO vo = null;
		if (jSONObject != null)
		{
			vo=new CrasherDeskVO();
			vo.addMember=jSONObject.optString("addMember");
			vo.input=jSONObject.optString("input");
			// Amounts stay strings exactly as sent, and missing keys give empty strings.
			vo.sumAmount=jSONObject.optString("sumAmount");
			vo.discountAmount=jSONObject.optString("discountAmount");
			vo.payAmount=jSONObject.optString("payAmount");
		}
		return vo;
	}
	
	


}
