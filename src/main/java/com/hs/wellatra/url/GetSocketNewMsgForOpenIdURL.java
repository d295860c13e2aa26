package com.hs.wellatra.url;

import android.text.TextUtils;

import java.util.List;

/**
 * The new chat messages of the given customers (open ids joined by commas).
 */
public class GetSocketNewMsgForOpenIdURL {
	public static String generate(String aid, List<String> openIds) {
		return BaseURL.build("GetSocketNewMsgForOpenId", "AId", aid, "OpenIds", TextUtils.join(",", openIds));
	}
}
