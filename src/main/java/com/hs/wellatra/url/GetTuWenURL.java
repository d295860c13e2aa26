package com.hs.wellatra.url;

/**
 * One page (from 1) of the account's image-text articles.
 */
public class GetTuWenURL {
	public static String generate(int aid, int page) {
		return BaseURL.build("GetTuWen", "AId", aid, "Page", page);
	}
}
