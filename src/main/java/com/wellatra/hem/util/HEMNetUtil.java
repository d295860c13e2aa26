/*
 * Classifies the current connection for upload decisions as none, Wi-Fi or mobile.
 */
package com.wellatra.hem.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HEMNetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * NETWORK_NONE without a connected network, NETWORK_WIFI on Wi-Fi, else NETWORK_MOBILE.
     */
    public static int getNetworkState(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        // A missing ConnectivityManager is treated as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active but not yet connected network counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
