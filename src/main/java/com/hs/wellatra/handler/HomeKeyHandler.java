/*
 * Turns the system close-dialogs broadcast into listener calls. startWatch registers the receiver
 * on the given context and stopWatch removes it, and the watching flag makes repeated calls of
 * either do nothing extra.
 */
package com.hs.wellatra.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Home key (the system's close-dialogs broadcast with reason "homekey" or
 * "recentapps") while started, and tells its listener.
 */
public class HomeKeyHandler {
	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	private final Context context;
	private OnHomePressedListener listener;
	/**
	 * Guards registration, because unregistering a receiver that is not registered throws.
	 */
	private boolean watching = false;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// Broadcasts without a reason, or arriving with no listener set, are ignored; any
			// other reason falls through both branches.
			if (listener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				listener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				listener.onHomeLongPressed();
			}
		}
	};

	public HomeKeyHandler(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		if (!watching) {
			context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			watching = true;
		}
	}

	public void stopWatch() {
		if (watching) {
			context.unregisterReceiver(receiver);
			watching = false;
		}
	}
}
