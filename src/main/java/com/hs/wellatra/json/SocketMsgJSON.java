/*
 * Wraps the OpenId of a raw socket message, read without XML2JSON, in a list.
 */
package com.hs.wellatra.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMsgJSON extends BaseJSON {
	public static List<String> getOpenId(String response) {
		List<String> openids = new ArrayList<String>();
		JSONObject jo;
		try {
			jo = new JSONObject(response);
			String openid = jo.getString("OpenId");
			openids.add(openid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return openids;
	}

}
