package com.hs.wellatra.url;

/**
 * Name of the agent a customer is connected with.
 */
public class GetConnectedServiceNameURL {
	public static String generate(int aid, String openid) {
		return BaseURL.build("GetConnectedServiceName", "AId", aid, "OpenId", openid);
	}
}
