/*
 * Small static helpers: a check for the literal "$change" name and a lookup of the app's own
 * version code.
 */
package com.wellatra.hem.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellatra.hem.core.HEMLog;

public class HEMCommonUtil {
    private static final String TAG = "HEMCommonUtil";

    /***
     * 判定是否是change强更类型
     * @param value
     */
    public static boolean isChangeField(String value) {
        // Calling equals on the constant makes a null value return false rather than throw.
        return "$change".equals(value);
    }


    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // Returns -1 when context is null or when the package manager cannot find this app's own
        // package.
        if (context != null) {
            try {
                PackageManager  manager = context.getPackageManager();
                PackageInfo     info    = manager.getPackageInfo(context.getPackageName(), 0);
                HEMLog.i(TAG, "pi.versionCode:" + info.versionCode);
                return info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
