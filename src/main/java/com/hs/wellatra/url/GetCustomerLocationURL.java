package com.hs.wellatra.url;

/**
 * Web address of a customer's location page.
 */
public class GetCustomerLocationURL {
	public static String generate(int aid, String openid) {
		return BaseURL.build("GetCustomerLocation", "AId", aid, "OpenId", openid);
	}
}
