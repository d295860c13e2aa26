/*
 * Builds the DeleteMark request address from the account id, the customer's open id and the agent
 * id, all passed as text.
 */
package com.hs.wellatra.url;

import android.content.Context;

/**
 * Deletes a customer's follow-up flag.
 */
public class DeleteMarkURL {
	public static String generate(Context context, String aid, String openid, String cid) {
		return BaseURL.build("DeleteMark", "AId", aid, "OpenId", openid, "CId", cid);
	}
}
