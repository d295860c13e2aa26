/*
 * Wraps android.util.Log behind one switch, drops null messages, and routes the alias names at the
 * bottom to the three level methods.
 */
package com.wellatra.base.utils;

import android.util.Log;

import com.wellatra.common.utils.CommonUtils;

public class LogUtils {

	/**
	 * Read once when the class loads, so changes to the setting after that are not seen.
	 */
	private static boolean debugEnabled = CommonUtils.getLogEnabled();
	
	
	public static void logError(String tag, String msg) {
		// A null message is skipped here instead of being passed to Log.
		if (debugEnabled && msg!= null) Log.e(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (debugEnabled && msg!= null) Log.i(tag, msg);
	}
	
	public static void logDebug(String tag, String msg) {
		if (debugEnabled && msg!= null) Log.d(tag, msg);
	}

	// Names the callers use for the methods above.
	public static void log(String tag, String msg) { logInfo(tag, msg); }
	/**
	 * info and log both write at info level, while d and debug write at debug level.
	 */
	public static void info(String tag, String msg) { logInfo(tag, msg); }
	public static void debug(String tag, String msg) { logDebug(tag, msg); }
	public static void d(String tag, String msg) { logDebug(tag, msg); }
	public static void error(String tag, String msg) { logError(tag, msg); }
	public static void e(String tag, String msg) { logError(tag, msg); }
}
