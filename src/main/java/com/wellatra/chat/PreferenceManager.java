/*
 * Keeps one shared wrapper around the private "saveInfo" preferences for the chat settings. init
 * builds it once from a Context, and getInstance hands that same object out afterwards.
 */
package com.wellatra.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的本地设置（SharedPreferences "saveInfo"）
 */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";

    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call builds the instance, so later calls are ignored even when they pass a
     * different Context. Call this before getInstance, which returns null until then.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PreferenceManager(context);
        }
    }

    public static PreferenceManager getInstance() {
        return instance;
    }

    /**
     * 语音是否用扬声器播放，默认是
     */
    public boolean getSettingMsgSpeaker() {
        // Returns true when the key has never been written.
        return preferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }
}
