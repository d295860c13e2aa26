package com.igexin.sdk;

/*
 * Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk): no push server here. Only the members the app calls.
 * initialize gives this install a client id (kept in the SDK's own preferences, so it survives a restart); push
 * can be turned on and off; isPushTurnedOn tells a run which way it was left. deliverPayload hands the app a
 * message a run gives, as the SDK does: a broadcast to the receiver declared under "com.igexin.sdk.action." plus
 * the manifest's PUSH_APPID.
 */
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString("clientid", null) == null) {
            sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id initialize gave; null before the SDK has been initialized. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void deliverPayload(Context context, String payload) throws Exception {
        String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("PUSH_APPID");
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).setPackage(context.getPackageName())
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA).putExtra("payload", payload.getBytes("UTF-8")));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("igexin_sdk", Context.MODE_PRIVATE);
    }
}
