/*
 * Posts and cancels status-bar notifications for incoming messages, keeping a count for each
 * message type in the application's shared unreadCounts map. Each message type is used as its own
 * notification id, so a new message replaces that type's notification, now showing the updated
 * count.
 */
package com.wellatra.mcs.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.CommonMsgListActivity;

import java.util.HashMap;
import java.util.Set;

/**
 * 状态栏通知
 *
 */
public class NoficationUtils {

	private static void showNotification(String title, String text,Class clazz, int id,int smallicon) {
		NotificationManager manager = (NotificationManager) MCSApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 点击状态栏执行的意图
		Intent intent = new Intent(MCSApplication.getInstance(), clazz);
		// Request code 0 and flags 0; tapping opens the given activity class.
		PendingIntent pendingIntent = PendingIntent.getActivity(MCSApplication.getInstance(), 0, intent, 0);
		// 定义Notification 对象
		Notification notification = new Notification(smallicon, text,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// With AUTO_CANCEL the notification is removed when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(MCSApplication.getInstance(), title, text,
				pendingIntent);
		manager.notify(id, notification);
	}
	
	/**
	 * 信息通知，标题前附带该类型的通知条数
	 * 
	 * @param title
	 * @param text
	 * @param msgType
	 */
	public static void showMessageNotification(String title,String text,int msgType){
		HashMap<Integer, Integer> map = MCSApplication.getInstance().unreadCounts;
		Integer i = map.get(msgType);
		// The first message of a type counts 1; e.g. a third message of type 5 stores 3 and shows
		// "(3条)" before the text.
		map.put(msgType, i == null ? 1 : i + 1);
		showNotification(title, "(" + map.get(msgType) + "条)" + text, CommonMsgListActivity.class, msgType,R.drawable.app_icon);
	}

	/**
	 * 取消某一个通知
	 * 
	 * @param msgType
	 */
	public static void cancelNotification(int msgType) {
		NotificationManager ns = (NotificationManager) MCSApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the visible notification is removed; the type's count in unreadCounts is not reset.
		ns.cancel(msgType);
	}

	/**
	 * 取消所有通知
	 */
	public static void cancelAllNotifications() {
		HashMap<Integer, Integer> unreadMap = MCSApplication.getInstance().unreadCounts;
		int size = unreadMap.size();
		if (size == 0) {
			return;
		}
		Set<Integer> unreads = unreadMap.keySet();
		// Each type that has a count has its notification cancelled before the counts are cleared.
		for (int i : unreads) {
			cancelNotification(i);
		}
		// 重置
		unreadMap.clear();
	}

}
