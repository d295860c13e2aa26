package com.hs.wellatra.url;

/**
 * Turns a customer's new-message notice on ("true") or off.
 */
public class SetIsNoticeURL {
	public static String generate(int aid, int cid, String isNotice, String openid) {
		return BaseURL.build("SetIsNotice", "AId", aid, "CId", cid, "IsNotice", isNotice, "OpenId", openid);
	}
}
