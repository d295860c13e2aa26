/*
 * Builds the GetCustomerUserByOpenId request address from the account id and the customer's open
 * id.
 */
package com.hs.wellatra.url;

/**
 * One customer's profile.
 */
public class GetCustomerUserByOpenIdURL {
	public static String generate(int aid, String openid) {
		return BaseURL.build("GetCustomerUserByOpenId", "AId", aid, "OpenId", openid);
	}
}
