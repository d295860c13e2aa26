package com.hs.wellatra.url;

/**
 * Changes the text, group (parentId; 0 for a group) and sort of a quick reply or group.
 */
public class ChangeQuickReplyURL {
	public static String generate(int id, int aid, String details, int parentId, int sort) {
		return BaseURL.build("ChangeQuickReply", "Id", id, "AId", aid, "Details", details, "ParentId", parentId, "Sort", sort);
	}
}
