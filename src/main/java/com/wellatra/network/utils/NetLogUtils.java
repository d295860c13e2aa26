package com.wellatra.network.utils;

import android.util.Log;

import com.wellatra.common.utils.CommonUtils;

/**
 * 网络库里的打印工具类
 */

public class NetLogUtils {

    /**
     * Read once when the class loads. Later changes to the log setting are not seen.
     */
    private static boolean debuggable = CommonUtils.getLogEnabled();

    /**
     * 打印红色Error
     * @param tag 标签
     * @param message 消息
     */
    public static void logError(String tag, String message) {
        // Null messages are dropped before they reach Log, in all three methods.
        if (debuggable && message != null) {
            Log.e(tag, message);
        }
    }

    /**
     * 打印Info
     * @param tag 标签
     * @param message 消息
     */
    public static void logInfo(String tag, String message) {
        if (debuggable && message != null) {
            Log.i(tag, message);
        }
    }

    /**
     * 打印Debug
     * @param tag 标签
     * @param message 消息
     */
    public static void logDebug(String tag, String message) {
        if (debuggable && message != null) {
            Log.d(tag, message);
        }
    }

    // Names the callers use for the methods above.
    public static void debug(String tag, String message) { logDebug(tag, message); }
    public static void info(String tag, String message) { logInfo(tag, message); }
    public static void verbose(String tag, String message) { logDebug(tag, message); }
}
