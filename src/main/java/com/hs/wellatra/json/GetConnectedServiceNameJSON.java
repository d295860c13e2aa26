package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The name of the agent a customer is connected with: "data" as text.
 */
public class GetConnectedServiceNameJSON extends BaseJSON {

	/**
	 * Returns "data" as text, or an empty string when parsing fails.
	 */
	public static String getStrs(String result) {
		result = XML2JSON(result);
		String data = "";
		try {
			JSONObject json = new JSONObject(result);
			data = json.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
