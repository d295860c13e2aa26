/*
 * Reports connectivity from ConnectivityManager as a label ("mobile", "wifi" or "none") or as a
 * boolean. isWifi builds on the label from getNetworkType; isNetworkConnected looks only at the
 * active network.
 */
package com.wellatra.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /**
     * "connectivity" is CONNECTIVITY_SERVICE; type 0 is TYPE_MOBILE and 1 is TYPE_WIFI. Mobile is
     * checked first, so with both up this returns "mobile". A null mobile NetworkInfo falls
     * through to the Wi-Fi check.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(0);
        boolean network_mobile = netInfo != null && netInfo.isConnectedOrConnecting();
        if (network_mobile) {
            return "mobile";
        }
        netInfo = connectivityManager.getNetworkInfo(1);
        if (netInfo == null) {
            return "none";
        }
        boolean network_wifi = netInfo.isConnectedOrConnecting();
        if (network_wifi) {
            return "wifi";
        }
        return "none";
    }

    public static boolean isWifi(Context context) {
        // With both mobile and Wi-Fi up this is false, because getNetworkType reports "mobile"
        // first.
        return getNetworkType(context).contains("wifi");
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // A null context returns false without reaching here.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo mNetworkInfo = null;
            try {
                // A SecurityException is printed and then treated as no network.
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (mNetworkInfo != null) {
                // isConnected is stricter than the isConnectedOrConnecting used in getNetworkType,
                // so a network that is still connecting counts as up there but not here.
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
