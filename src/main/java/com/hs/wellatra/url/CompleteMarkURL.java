package com.hs.wellatra.url;

import android.content.Context;

/**
 * Marks a customer's follow-up flag as done.
 */
public class CompleteMarkURL {
	public static String generate(Context context, int aid, String openid, int cid) {
		return BaseURL.build("CompleteMark", "AId", aid, "OpenId", openid, "CId", cid);
	}
}
