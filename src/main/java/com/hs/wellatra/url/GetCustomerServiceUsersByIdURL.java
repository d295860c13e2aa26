package com.hs.wellatra.url;

/**
 * The agent's own profile as the server keeps it (name, contacts, counts, online state).
 */
public class GetCustomerServiceUsersByIdURL {
	public static String generate(int aid, int cid) {
		return BaseURL.build("GetCustomerServiceUsersById", "AId", aid, "CId", cid);
	}
}
