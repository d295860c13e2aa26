package com.hs.wellatra.url;

/**
 * Deletes a quick reply or quick-reply group.
 */
public class DelQuickReplyURL {
	public static String generate(int id, int aid) {
		return BaseURL.build("DelQuickReply", "Id", id, "AId", aid);
	}
}
