package com.hs.wellatra.url;

/**
 * Lists the agents of the account (transfer targets).
 */
public class GetAllCustomerUsersListURL {
	public static String generate(int aid, int cid) {
		return BaseURL.build("GetAllCustomerUsersList", "AId", aid, "CId", cid);
	}
}
