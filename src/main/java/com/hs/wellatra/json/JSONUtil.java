package com.hs.wellatra.json;

public class JSONUtil {
	/**
	 * Drops the first 78 and last 9 characters, so input under 87 characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String XML2JSON(String response) {
		// strips the fixed-length XML wrapper around the JSON body
		return response.substring(78, response.length() - 9);
	}
}
