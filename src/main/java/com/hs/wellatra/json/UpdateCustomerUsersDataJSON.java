/*
 * Returns the "data" field of a response as a string, or null when parsing fails.
 */
package com.hs.wellatra.json;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCustomerUsersDataJSON extends BaseJSON {

	public static String getHeadUrl(String response) {
		String str = XML2JSON(response);
		String headurl = null;
		try {
			JSONObject jo = new JSONObject(str);
			headurl = jo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return headurl;
	}

}
