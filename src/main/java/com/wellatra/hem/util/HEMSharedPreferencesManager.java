/*
 * Stores ints, strings and booleans in one private SharedPreferences file named "sp_base". The int
 * and string methods use the Context saved by init, so init must be called first. Before that,
 * writes do nothing, and reads return -1 for ints and "" for strings. The boolean methods take
 * their own Context and work without init.
 */
package com.wellatra.hem.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class HEMSharedPreferencesManager {
    /**
     * Whatever Context is passed to init is held here for as long as the class stays loaded.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    private static final String SP_BASE = "sp_base";
    public static final String KEY_STRAGE = "key_strage";
    public static final String KEY_VERSION_CODE = "key_version_code";                               //版本号
    public static final String KEY_COMMON_ID = "key_common_id";

    /**
     * apply() arrived in API 9, hence the annotation; it writes in the background and reports no
     * result, unlike the commit() used for strings and booleans.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void insertInt(String key, int value) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Adds value to the stored number: 5 stored plus 3 gives 8, and a missing key counts as 0.
     * Without a context, getInt gives -1 and insertInt then writes nothing.
     */
    public static void updateInt(String key, int value) {
        int b = getInt(key);
        insertInt(key, b + value);
    }

    public static int getInt(String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            return preferences.getInt(key, 0);
        }
        return -1;
    }

    /**
     * 保存字符串
     */
    public static boolean insertString(String key, String value) {
        boolean isSave = false;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            isSave = editor.commit();
        }
        return isSave;
    }

    /**
     * A missing key gives null, while a missing context gives the empty string, so callers see two
     * different empty results.
     */
    public static String getString(String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            return preferences.getString(key, null);
        }
        return "";
    }

    /**
     * 保存布尔值
     */
    public static boolean insertBoolean(Context context, String key, boolean value) {
        // The Context parameter shadows the static field, so this works even when init was never
        // called.
        boolean isSave = false;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            isSave = editor.commit();
        }
        return isSave;
    }

    public static boolean getBoolean(Context context, String key) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // With a null context this returns false, not defaultValue.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defaultValue);
        }
        return false;
    }
}
