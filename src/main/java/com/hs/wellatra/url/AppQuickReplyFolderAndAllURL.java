package com.hs.wellatra.url;

/**
 * All quick-reply groups of the agent, each with its replies.
 */
public class AppQuickReplyFolderAndAllURL {
	public static String generate(int aid, int cid) {
		return BaseURL.build("AppQuickReplyFolderAndAll", "AId", aid, "CId", cid);
	}
}
