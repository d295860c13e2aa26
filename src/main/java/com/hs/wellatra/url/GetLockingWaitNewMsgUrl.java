package com.hs.wellatra.url;

/**
 * The agent's locked customers and follow-up flags.
 */
public class GetLockingWaitNewMsgUrl {
	public static String generate(int aid, int cid) {
		return BaseURL.build("GetLockingWaitNewMsg", "AId", aid, "CId", cid);
	}
}
