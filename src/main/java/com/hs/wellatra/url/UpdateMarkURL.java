package com.hs.wellatra.url;

/**
 * Sets a customer's remark name and note.
 */
public class UpdateMarkURL {
	public static String generate(int aid, String openid, String markName, String mark) {
		return BaseURL.build("UpdateMark", "AId", aid, "OpenId", openid, "MarkName", markName, "Mark", mark);
	}
}
