/*
 * Reports connectivity from the active network of the system ConnectivityManager; a missing
 * manager or no active network both count as offline.
 */
package com.hs.wellatra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	/** True when a network connection is up. */
	public static boolean isNetWorking(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
