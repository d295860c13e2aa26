package com.hs.wellatra.url;

/**
 * Sets a customer's tags (tagIds like "[1,2]").
 */
public class SetWeTagsURL {
	public static String generate(int aid, String tagIds, String openid) {
		return BaseURL.build("SetWeTags", "AId", aid, "TagIds", tagIds, "OpenId", openid);
	}
}
