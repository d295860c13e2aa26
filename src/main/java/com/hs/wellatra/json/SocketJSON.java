/*
 * Serializes the identity fields of a User into a compact JSON string, and logs that string before
 * returning it.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketJSON {

	public static String generate(User user) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("AId", user.getAid());
			// CId takes the id of the User, and OnlineType is fixed at 1 whatever the User holds.
			jo.put("CId", user.getId());
			jo.put("BId", user.getBid());
			jo.put("MemGrade", user.getMemGrade());
			jo.put("LoginType", user.getLogintype());
			jo.put("OnlineType", 1);
			jo.put("UUID", user.getUuid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d("socket:[json]:str:" + jo.toString());
		return jo.toString();
	}
}
