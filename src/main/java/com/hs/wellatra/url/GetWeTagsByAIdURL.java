package com.hs.wellatra.url;

/**
 * All tags of the account.
 */
public class GetWeTagsByAIdURL {
	public static String generate(int aid) {
		return BaseURL.build("GetWeTagsByAId", "AId", aid);
	}
}
