package com.hs.wellatra.utils;

import android.util.Log;

/**
 * Debug log of the program under one tag.
 */
public class LogUtil {
	private static final String TAG = "wellatra";

	public static void d(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
