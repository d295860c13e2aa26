/*
 * Reads and writes ints, strings and booleans in one private SharedPreferences file named
 * "sp_base". Some methods use a static Context stored by setContext or init, and that must be
 * called first or they throw a NullPointerException; the others take a Context on each call.
 * resetPreferences reads a fixed set of keys, clears the whole file, then writes those keys back
 * through saveAll. saveInt writes with apply and returns nothing, while the other writers use
 * commit and return whether the write succeeded.
 */
package com.wellatra.common.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesUtils {
    /**
     * Used by saveInt, getInt, saveString, saveAll and getString2 (and so by addToInt, getString,
     * putString and clearCrasherDeskChoice); stays null until setContext or init runs.
     */
    private static Context appContext;
    
    public static void setContext(Context context) {
    	appContext = context;
    }

    @TargetApi(9)
    public static void saveInt(String key, int value) {
        SharedPreferences sp = appContext.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // apply queues the disk write and returns at once, so a failed write is never reported,
        // though getInt sees the new value straight away.
        editor.apply();
    }

    //向key对应的value加上int参数
    public static void addToInt(String key, int toAdd) {
        // A missing key reads as 0: with nothing stored and toAdd 3, the key becomes 3. The read
        // and the write are separate steps, so two concurrent callers can lose an update, and int
        // overflow wraps.
        saveInt(key, getInt(key) + toAdd);
    }

    public static int getInt(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static boolean saveString(String key, String value) {
        SharedPreferences sp = appContext.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean saveAll(HashMap<String, Object> params) {
        SharedPreferences sp = appContext.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String, Boolean, Long and Integer values are written; any other type, and any null
        // value, matches no branch and is skipped, so that key is simply not stored.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof String) {
                editor.putString(entry.getKey(), (String) entry.getValue());
            } else if (o instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (o instanceof Long) {
                editor.putLong(entry.getKey(), (Long) entry.getValue());
            } else if (o instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) entry.getValue());
            }
        }
        return editor.commit();
    }

    public static String getString2(String key) {
    	SharedPreferences sp =appContext.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
    	// Returns null when the key is absent.
    	return sp.getString(key, null);
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        boolean ret = false;

        // A null context returns false rather than throwing; getBooleanOrDefault and the other
        // Context-taking methods have no such check.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
            ret = sp.getBoolean(key, false);

        }
        return ret;
    }

    /** 获取 boolean 数据, 值不存在时用默认值.
     * @param defaultValue 默认值
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /** 存储 int 数据到 SharedPreferences.
     */
    public static boolean saveIntWithContext(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /** 获取 int 数据, 值不存在时用默认值.
     */
    public static int getIntOrDefault(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 清除除了一些配置或标识以外的数据
     */
    public static void resetPreferences(final Application context) {
        // 这些数据不应被清除, 需要先保存, 清除后再重新写入.
        final String  switchInfo = getString2("key_switch_info"); // 切换首页模块数据
        final String  switchMicroInfo = getString2("key_switch_micro_info"); // 切换微众首页数据
        final String  keyUsername = getString2("username"); // 保存用户名
        // The snapshot mixes getString2, which uses the static context, with calls on the
        // Application argument; both open the same "sp_base" file.
        final int  isWeiMengAcount = getIntOrDefault(context, "key_user_typy_common", 0); // 账号类型
        final boolean isShowedGuidePage = getBoolean(context, "key_guide_page"); // 引导页标示
        final boolean isShowedGuidePageCV = getBoolean(context, "key_is_showed_guide_page_current_version"); // 当前版本引导页标示
        final boolean isShowedCrasherDeskAliPay = getBoolean(context, "key_is_notice_crasher_desk_alipy"); //资金动向扫码弹框提示
        final boolean isFirstShowAppleMain = getBoolean(context, "key_is_first_show_apple_main"); //我的应用首页首次显示管理
        final boolean isFirstShowMengShopsMain = getBoolean(context, "key_is_first_show_meng_shops_main"); // 默认店铺时，首页首次显示管理
        final boolean isFistShowKldMaintainRight = getBoolean(context, "kld_noFirstIn"); // 卡劵店第一次进入店铺管理
        final boolean isFirstShowSelfAccountMain = getBoolean(context, "key_is_first_show_self_account_main"); // 独立微众首页首次显示管理
        String currentStore = getString2("key_multiple_store_choosed");// 独立微众当前店铺
        SharedPreferences sp = context.getSharedPreferences("sp_base", Context.MODE_PRIVATE);
        // The file must be cleared and committed before saveAll runs, or the clear would wipe the
        // restored values.
        sp.edit().clear().commit();

        // Strings that were absent come back as null, which saveAll skips, so they stay absent.
        // Booleans and the int that were absent come back explicitly as false and 0.
        saveAll(new HashMap<String, Object>() {{
            put("key_switch_info", switchInfo);
            put("key_switch_micro_info", switchMicroInfo);
            put("username", keyUsername);
            put("key_user_typy_common", isWeiMengAcount);
            put("key_guide_page", isShowedGuidePage);
            put("key_is_showed_guide_page_current_version", isShowedGuidePageCV);
            put("key_is_notice_crasher_desk_alipy", isShowedCrasherDeskAliPay);
            put("key_is_first_show_apple_main", isFirstShowAppleMain);
            put("key_is_first_show_meng_shops_main", isFirstShowMengShopsMain);
            put("kld_noFirstIn", isFistShowKldMaintainRight);
            put("key_is_first_show_self_account_main", isFirstShowSelfAccountMain);
            put("key_multiple_store_choosed", currentStore);
        }});
    }
    
    // Names the callers use for the methods above.
    public static void init(Context context) { setContext(context); }
    /**
     * The alias names simply delegate, so the static-context rule above still applies to getString
     * and putString.
     */
    public static String getString(String key) { return getString2(key); }
    public static boolean putString(String key, String value) { return saveString(key, value); }
    public static boolean putBoolean(Context context, String key, boolean value) { return saveBoolean(context, key, value); }
    public static boolean putInt(Context context, String key, int value) { return saveIntWithContext(context, key, value); }

    /** 清除已选择的收款台
     */
    public static void clearCrasherDeskChoice() {
        // Writes an empty string rather than removing the key, so getString afterwards returns ""
        // and not null.
        saveString("key_choose_crasher_desk", "");
    }
}
