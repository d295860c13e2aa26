/*
 * Connectivity broadcast receiver that reads the active network and passes one status value to
 * each handler in the shared static list.
 */
package com.hs.wellatra.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity receiver: tells every registered handler the new network type, or -1 when there is
 * no connection.
 */
public class INotificationReceiver extends BroadcastReceiver {
	public interface INotificationHandler {
		public void onNetworkChange(int status);
	}

	public static List<INotificationHandler> list = new ArrayList<INotificationHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// The status is the ConnectivityManager type of a connected network, or -1 when there is
		// no active network or it is not connected.
		int status = (info != null && info.isConnected()) ? info.getType() : -1;
		// Iterates over a copy, so a handler can add or remove itself from list during the call
		// without a ConcurrentModificationException.
		for (INotificationHandler handler : new ArrayList<INotificationHandler>(list)) {
			handler.onNetworkChange(status);
		}
	}
}
