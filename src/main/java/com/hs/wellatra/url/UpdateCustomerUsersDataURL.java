package com.hs.wellatra.url;

/**
 * Saves the agent's own profile (name, phone, mail, QQ); the answer holds the agent's head image
 * address.
 */
public class UpdateCustomerUsersDataURL {
	public static String generate(int aid, int cid, String nickName, String tel, String email, String qq) {
		return BaseURL.build("UpdateCustomerUsersData", "AId", aid, "CId", cid, "NickName", nickName, "Tel", tel, "Email", email, "QQ", qq);
	}
}
