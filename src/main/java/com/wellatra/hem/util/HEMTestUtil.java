/*
 * Prints debug messages with a test prefix through HEMLog, but only while the public isOpenTest
 * switch, off by default, is true.
 */
package com.wellatra.hem.util;

import com.wellatra.hem.core.HEMLog;

public class HEMTestUtil {
    public static String TAG = "HEMTestUtil";
    public static boolean isOpenTest = false;
    public static void outMsg(String msg) {
        if (isOpenTest) {
            HEMLog.d(TAG, "测试：" + msg);
        }
    }

    public static void outMsg(String TAG, String msg) {
        if (isOpenTest) {
            HEMLog.d(TAG, "测试：" + msg);
        }
    }
}
