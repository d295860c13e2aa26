package com.hs.wellatra.url;

/**
 * Accepts (isAccess "true") or refuses ("false") a customer for agent cid.
 */
public class AccessOrRefusedCustomerUserURL {
	public static String generate(int aid, int cid, String openid, String cname, String isAccess, String reason, String remark) {
		return BaseURL.build("AccessOrRefusedCustomerUser", "AId", aid, "CId", cid, "OpenId", openid, "CName", cname, "IsAccess", isAccess, "Reason", reason, "Remark", remark);
	}
}
