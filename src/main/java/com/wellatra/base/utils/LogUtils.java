package com.wellatra.base.utils;

import android.util.Log;

import com.wellatra.common.utils.CommonUtils;

public class LogUtils {

	/**
	 * Read once at class load, so later changes are not seen. Null messages are never logged.
	 */
	private static boolean debugEnabled = CommonUtils.getLogEnabled();
	
	
	public static void logError(String tag, String msg) {
		if (debugEnabled && msg!= null) Log.e(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (debugEnabled && msg!= null) Log.i(tag, msg);
	}
	
	public static void logDebug(String tag, String msg) {
		if (debugEnabled && msg!= null) Log.d(tag, msg);
	}
}
