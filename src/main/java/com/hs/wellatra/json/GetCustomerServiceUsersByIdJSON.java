/*
 * Reads one customer service user's profile from the reply's "data" object into a UserProfile.
 * Each key maps to a setter, for example "Email" to setMail and "QQ" to setQq.
 */
package com.hs.wellatra.json;

import com.hs.wellatra.entities.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomerServiceUsersByIdJSON extends BaseJSON {

	public static UserProfile getProfile(String result) {
		result = XML2JSON(result);
		UserProfile profile = new UserProfile();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject data = json.getJSONObject("data");
			profile.setId(data.getInt("Id"));
			profile.setBid(data.getInt("BId"));
			profile.setAid(data.getInt("AId"));
			profile.setHeadurl(data.getString("HeadUrl"));
			profile.setNickname(data.getString("NickName"));
			profile.setUsername(data.getString("UserName"));
			profile.setTel(data.getString("Tel"));
			profile.setMail(data.getString("Email"));
			profile.setQq(data.getString("QQ"));
			profile.setAccesscount(data.getInt("AccessCount"));
			profile.setAccessranking(data.getInt("AccessRanking"));
			profile.setOnlinetype(data.getInt("OnlineType"));
			profile.setAccounttype(data.getInt("AccountType"));
		} catch (JSONException e) {
			// After a failure the profile is returned partly filled: fields set before the failing
			// key keep their values, and later ones stay unset.
			e.printStackTrace();
		}
		return profile;
	}
}
