package com.wellatra.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wellatra.base.MCSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoficationUtilsTest {

    @Test
    public void repeatedPushesCountUpOnOneNotificationThatOpensTheMessageCentre() {
        MCSApplication app = MCSApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NoficationUtils.showCountedNotification("订单", "新订单", 5);
        NoficationUtils.showCountedNotification("订单", "新订单", 5);

        Notification shown = shadowOf(nm).getNotification(5);
        assertEquals("(2条)新订单", shown.tickerText.toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.wellatra.message.activity.CommonMsgListActivity", open.getComponent().getClassName());

        NoficationUtilsBase.cancelAllNotifications();
        assertNull(shadowOf(nm).getNotification(5));
        NoficationUtils.showCountedNotification("订单", "新订单", 5);
        assertEquals("(1条)新订单", shadowOf(nm).getNotification(5).tickerText.toString());
    }
}
