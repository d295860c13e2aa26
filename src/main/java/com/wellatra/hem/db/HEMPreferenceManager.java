/*
 * Wraps a single SharedPreferences file named PREFERENCE_NAME behind a process-wide singleton.
 * init must run once with a Context before getInstance, which otherwise throws. Setters share one
 * static Editor and commit after each put, and getters fall back to null, 0 or false when a key is
 * absent.
 */
package com.wellatra.hem.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @类名 HEMPreferenceManager
 * @描述 SP工具类
 */

public class HEMPreferenceManager {

    private static final String PREFERENCE_NAME = "HEMSaveInfo";

    private static SharedPreferences mSharedPreferences;

    private static SharedPreferences.Editor editor;

    private static HEMPreferenceManager mPreferencemManager;

    /**
     * Assigns the static fields; because init checks for null first, this runs at most once per
     * process.
     */
    private HEMPreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Later calls, even with a different Context, are ignored once an instance exists.
     */
    public static synchronized void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new HEMPreferenceManager(cxt);
        }
    }

    /**
     * 在保证mPreferencemManager不为空的前提下，才能获取实例
     */
    public static synchronized HEMPreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferencemManager;
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and its boolean result is not returned to the caller.
        editor.commit();
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, null);
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void delete(String key){
        editor.remove(key);
        editor.commit();
    }


    /**
     * Removes only the PKEY_HOST_DEBUG entry; any other keys stay in the file.
     */
    public void clear() {
        delete(HEMPreferenceKey.PKEY_HOST_DEBUG);
    }
}
