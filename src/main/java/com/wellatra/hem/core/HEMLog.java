/*
 * Thin wrappers over android.util.Log. A null message is printed as the text "null" through
 * String.valueOf.
 */
package com.wellatra.hem.core;

import android.util.Log;

public class HEMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
