/*
 * Pulls single values out of the "data" object of a response: the "APPId" integer and two picture
 * URLs.
 */
package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageJSON extends BaseJSON {

	public static int getAppId(String response) {
		// Each getter parses the whole response again, so reading both URLs means parsing it
		// twice.
		String str = XML2JSON(response);
		int appid = -1;
		JSONObject jo;
		try {
			jo = new JSONObject(str).getJSONObject("data");
			appid = jo.getInt("APPId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is -1 when "data" or "APPId" is missing or is not numeric.
		return appid;
	}

	//图片处理
	
	public static String getPicUrl(String response) {
		String str = XML2JSON(response);
		String url = "";
		JSONObject jo;
		try {
			jo = new JSONObject(str).getJSONObject("data");
			url = jo.getString("PicUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both picture getters fall back to an empty string on any JSONException.
		return url;
	}

	public static String getBigPicUrl(String response) {
		String str = XML2JSON(response);
		String bigurl = "";
		JSONObject jo;
		try {
			jo = new JSONObject(str).getJSONObject("data");
			bigurl = jo.getString("BigPicUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bigurl;
	}

}
