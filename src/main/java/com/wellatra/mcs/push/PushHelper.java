package com.wellatra.mcs.push;

import android.app.Activity;

import com.igexin.sdk.PushManager;

/**
 * Starts the push SDK at launch. The client id it gets is sent with each login as "gid"
 * (base.utils.PushUtils).
 */
public class PushHelper {
    private static PushHelper instance;

    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    public void initPush(Activity activity) {
        PushManager.getInstance().initialize(activity.getApplicationContext());
    }
}
