package com.hs.wellatra.url;

/**
 * Adds a quick reply to a group (parentId the group's id, isFolder 0), or a group itself
 * (parentId 0, isFolder 1), for the agent.
 */
public class AddQuickReplyURL {
	public static String generate(int aid, int cid, String details, int parentId, int isFolder) {
		return BaseURL.build("AddQuickReply", "AId", aid, "CId", cid, "Details", details, "ParentId", parentId, "IsFolder", isFolder);
	}
}
