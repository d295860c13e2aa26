/*
 * Switches the push SDK on or off according to the current account role and returns the push
 * client id. When the SDK has no id yet, it falls back to the one cached in shared preferences.
 */
package com.wellatra.base.utils;

import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.base.MCSApplication;

/**
 * 推送相关
 */
public class PushUtils {

    /**
     * 开关推送
     */
    public static void togglePush(long aid) {
        // Push follows the current account role: on when it holds any message right.
        if (MCSApplication.getInstance().getUserInfo().getCurAccountRole().messageManagerAny) {
            PushManager.getInstance().turnOnPush(MCSApplication.getInstance());
        } else {
            PushManager.getInstance().turnOffPush(MCSApplication.getInstance());
        }
    }

    /**
     * 获取个人推送clientId
     */
    public static String getClientId() {
        // A non-empty id from the SDK is saved under key_gid on a background task, so a later call
        // still returns an id when the SDK gives an empty one.
        String gid = PushManager.getInstance().getClientid(MCSApplication.getInstance());
        if (TextUtils.isEmpty(gid)) {
            gid = SharedPreferencesUtils.getString("key_gid");
        } else {
            final String temp = gid;
            AsynTaskExeUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    SharedPreferencesUtils.putString("key_gid", temp);
                }
            });
        }
        return gid;
    }

    // Names the callers use for the methods above.
    public static String fetchClientId() { return getClientId(); }
    /**
     * Both names map to togglePush, so the push state follows the current role whichever one is
     * called.
     */
    public static void bindAccount(long aid) { togglePush(aid); }
    public static void updatePushState(long aid) { togglePush(aid); }
}
