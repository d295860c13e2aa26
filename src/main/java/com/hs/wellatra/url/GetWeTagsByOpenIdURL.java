package com.hs.wellatra.url;

/**
 * The tags set on a customer.
 */
public class GetWeTagsByOpenIdURL {
	public static String generate(int aid, String openid) {
		return BaseURL.build("GetWeTagsByOpenId", "AId", aid, "OpenId", openid);
	}
}
