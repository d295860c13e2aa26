package com.hs.wellatra.url;

/**
 * Turns a push category ("Wellatra", "Order" or "Member") on or off for the agent, and its
 * new-message notice.
 */
public class SetPushMsgStateURL {
	public static String generate(int aid, int cid, String type, boolean isNotice, boolean useType) {
		return BaseURL.build("SetPushMsgState", "AId", aid, "CId", cid, "Type", type, "IsNotice", isNotice, "UseType", useType);
	}
}
