package com.hs.wellatra.url;

/**
 * The Android version record (latest and minimum version, download address).
 */
public class GetVersionInfoURL {
	public static String generate() {
		return BaseURL.build("GetVersionInfo");
	}
}
