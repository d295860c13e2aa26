/*
 * Posts and cancels status-bar notifications through NotificationManager, using the application
 * context for the service and the tap intent.
 */
package com.wellatra.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.wellatra.base.MCSApplication;

import java.util.HashMap;

public class NoficationUtilsBase {
    protected static void showNotification(String title, String text, String activity, int id, int iconId) {
        NotificationManager notificationManager = (NotificationManager) MCSApplication.getInstance().getSystemService("notification");
        // Request code 0 and flags 0 are used for every notification, and tapping opens the named
        // activity.
        PendingIntent contentIntent = PendingIntent.getActivity(MCSApplication.getInstance(), 0, IntentUtils.createIntent(MCSApplication.getInstance(), activity), 0);
        Notification notification = new Notification(iconId, text, System.currentTimeMillis());
        // Flag 1 is FLAG_SHOW_LIGHTS and 16 is FLAG_AUTO_CANCEL, so a tap also dismisses the
        // notification.
        notification.flags |= 1;
        notification.flags |= 16;
        notification.setLatestEventInfo(MCSApplication.getInstance(), title, text, contentIntent);
        notificationManager.notify(id, notification);
    }

    public static void cancelNotification(int id) {
        ((NotificationManager) MCSApplication.getInstance().getSystemService("notification")).cancel(id);
    }

    /**
     * Only ids recorded in noficationMap are cancelled. Clearing the map afterward restarts each
     * id's count at 1.
     */
    public static void cancelAllNotifications() {
        HashMap<Integer, Integer> noficationMap = MCSApplication.getInstance().noficationMap;
        if (noficationMap.size() != 0) {
            for (Integer key : noficationMap.keySet()) {
                cancelNotification(key.intValue());
            }
            noficationMap.clear();
        }
    }
}
