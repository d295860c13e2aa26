/*
 * Builds the TransferCustomerUsers request address. Each agent goes by both id and name, along
 * with the customer's open id, nickname and a remark.
 */
package com.hs.wellatra.url;

/**
 * Hands a customer from one agent to another.
 */
public class TransferCustomerUsersURL {
	public static String generate(int aid, String openid, String nickname, int fromCid, String fromName, int toCid, String toName, String remark) {
		return BaseURL.build("TransferCustomerUsers", "AId", aid, "OpenId", openid, "NickName", nickname, "FromCId", fromCid, "FromCName", fromName, "ToCId", toCid, "ToCName", toName, "Remark", remark);
	}
}
