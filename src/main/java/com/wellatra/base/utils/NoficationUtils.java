/*
 * Shows a status-bar notification per message id with a running count kept in the application's
 * shared noficationMap.
 */
package com.wellatra.base.utils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;

import java.util.HashMap;

public class NoficationUtils extends NoficationUtilsBase {
    public static void showCountedNotification(String title, String text, int messageId) {
        HashMap<Integer, Integer> noficationMap = MCSApplication.getInstance().noficationMap;
        Integer count = noficationMap.get(Integer.valueOf(messageId));
        // A missing entry starts at 1, and later calls add one.
        noficationMap.put(Integer.valueOf(messageId), count == null ? Integer.valueOf(1) : Integer.valueOf(count.intValue() + 1));
        // With messageId 5 shown for the third time, the text becomes "(3条)" plus text, and the
        // same id replaces the earlier notification.
        showNotification(title, "(" + String.valueOf(noficationMap.get(Integer.valueOf(messageId))) + "条)" + text, "com.wellatra.message.activity.CommonMsgListActivity", messageId, R.drawable.app_icon);
    }
}
