package cn.sharesdk.framework;

/*
 * Stand-in for ShareSDK's entry class (the social-sharing SDK the older program com.hs.wellatra
 * starts). Not the SDK: it only records that the program initialised it.
 */

import android.content.Context;

public class ShareSDK {
    private static boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }

    /** Whether initSDK was called in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
