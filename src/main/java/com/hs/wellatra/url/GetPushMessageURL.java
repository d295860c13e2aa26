package com.hs.wellatra.url;

/**
 * Pushed messages of one kind: "Wellatra", "Order" or "Member".
 */
public class GetPushMessageURL {
	public static String generate(int aid, int cid, String type) {
		return BaseURL.build("GetPushMessage", "AId", aid, "CId", cid, "Type", type);
	}
}
