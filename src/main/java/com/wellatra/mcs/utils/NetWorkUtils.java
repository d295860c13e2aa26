package com.wellatra.mcs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
	public static String getNetworkType(Context context) {
		if (context == null)
			return "none";
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Type 0 is the mobile network and type 1 is Wi-Fi. Mobile is checked first, so a device
		// with both connected reports "mobile". A null mobile entry falls through to the Wi-Fi
		// check.
		NetworkInfo networkInfo = manager.getNetworkInfo(0);

		boolean is3g = networkInfo != null && networkInfo.isConnectedOrConnecting();
		if (is3g)
			return "mobile";

		networkInfo = manager.getNetworkInfo(1);
		if (networkInfo == null)
			return "none";

		boolean isWifi = networkInfo.isConnectedOrConnecting();
		if (isWifi)
			return "wifi";

		return "none";
	}
	
	public static boolean isWifi(Context context){
		String networkType = getNetworkType(context);
		return networkType.contains("wifi");
	}

	/**
	 * 网络连接判断<br>
	 * <br>
	 * 连接（true）/无连接（false）
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = null;
			// If the connectivity permission is refused, the device is reported as not connected.
			try {
				mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnected();
			}
		}
		return false;
	}
}
