/*
 * Reads the boolean "IsNotice" from the reply's "data" object and returns false whenever it cannot
 * be read, so a parse failure looks the same as notices being off.
 */
package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

//获取通知设置
public class GetIsNoticeJSON extends BaseJSON{
	
	public static boolean isNotice(String result){
		result = XML2JSON(result);
		boolean isnotice = false;
		
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			isnotice = data.getBoolean("IsNotice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isnotice;
	}

}
