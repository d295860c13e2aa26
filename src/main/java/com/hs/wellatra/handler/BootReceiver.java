/*
 * When a broadcast arrives it posts the ongoing notification, then starts the socket through the
 * SocketCenter singleton, but only if UserCenter reports a logged-in user. The notification is
 * shown whether or not anyone is logged in.
 */
package com.hs.wellatra.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.NotificationUtil;

public class BootReceiver extends BroadcastReceiver {

	private UserCenter userCenter;
	private SocketCenter socketCenter;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationUtil.showAlwayNotification(context);
		userCenter = UserCenter.getInstance(context);
		if (userCenter.isLogin()) {
			socketCenter = SocketCenter.getInstance(context);
			socketCenter.startSocket();
		}

	}
}
