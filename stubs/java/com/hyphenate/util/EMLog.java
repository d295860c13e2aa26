package com.hyphenate.util;

/*
 * Stand-in for the chat SDK's (Easemob/Hyphenate) logger: writes to android.util.Log.
 */
import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
