package com.wellatra.multipleshop;

import android.app.Application;

import com.wellatra.common.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;

/** A saved multi-store session (login type 2) as the store login keeps it. */
public class MsTestSupport {
    /** Signs a multi-store clerk in, with the given rights codes and store settings. */
    public static void storeSession(String auths, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveBoolean(app, "key_guide_page", true);
        SharedPreferencesUtils.saveBoolean(app, "key_is_showed_guide_page_current_version", true);
        SharedPreferencesUtils.putInt(app, "key_user_typy_common", 2);
        SharedPreferencesUtils.saveString("key_user_info", "{\"aId\":3001,\"shopId\":5,\"accountNo\":\"m01\",\"shopName\":\"示例门店\","
                + "\"auths\":" + auths + (extra == null ? "" : "," + extra) + "}");
    }
}
