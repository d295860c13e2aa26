package com.igexin.sdk;

/*
 * Stand-in for the GeTui push SDK's PushManager (the SDK is not served by the Maven registry; its service
 * talks to the vendor's push servers). initialize registers this install: it gets a client id, kept in the
 * SDK's own preferences so it stays the same from start to start, and push is on. No message is delivered.
 */

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;
    private String clientId;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_sdk", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences sp = prefs(context);
        clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).putBoolean("push_on", true).commit();
        }
    }

    /**
     * The client id, or null until initialize has registered this install.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).commit();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).commit();
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("push_on", false);
    }
}
