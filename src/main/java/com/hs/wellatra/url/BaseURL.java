package com.hs.wellatra.url;

import android.net.Uri;

/**
 * Base address of this program's HTTP API. Each builder forms its URL from it and its own method
 * name, with the values as query parameters. A run points {@link #base} at its server.
 */
public class BaseURL {
	public static String base = "https://hs-api.wellatra.example/api/";

	/** base + method, then name/value pairs as query parameters (values encoded). */
	static String build(String method, Object... nameValues) {
		Uri.Builder builder = Uri.parse(base + method).buildUpon();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			builder.appendQueryParameter(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1]));
		}
		return builder.build().toString();
	}
}
