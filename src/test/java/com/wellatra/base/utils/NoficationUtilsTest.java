package com.wellatra.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.PushManager;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.message.vo.GeTuiMessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NoficationUtilsTest {

    @Test
    public void repeatedPushesCountUpOnOneNotificationThatOpensTheMessageCentre() throws Exception {
        MCSApplication app = MCSApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BaseTestSupport.signIn();
        final Intent[] heard = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent;
            }
        }, new IntentFilter("message_tip_action"));
        // the sound a "wellatra" message plays, known to Robolectric's player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.wellatra_message)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // two messages the push SDK hands the app (its receiver, declared in the manifest)
        PushManager.getInstance().deliverPayload(app, "{\"type\":\"wellatra\",\"other\":{\"prompt\":\"新订单\"}}");
        PushManager.getInstance().deliverPayload(app, "{\"type\":\"wellatra\",\"other\":{\"prompt\":\"新订单\"}}");
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf(nm).getNotification(5);
        assertEquals("(2条)新订单", shown.tickerText.toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.wellatra.message.activity.CommonMsgListActivity", open.getComponent().getClassName());
        assertEquals("wellatra", ((GeTuiMessageVO) heard[0].getSerializableExtra("getuiMessage")).getType());

        NoficationUtilsBase.cancelAllNotifications();
        assertNull(shadowOf(nm).getNotification(5));
        NoficationUtils.showCountedNotification("订单", "新订单", 5);
        assertEquals("(1条)新订单", shadowOf(nm).getNotification(5).tickerText.toString());

        // "againLogin" asks the open screen's user to log in again
        Robolectric.buildActivity(BaseActivity.class).setup();
        PushManager.getInstance().deliverPayload(app, "{\"type\":\"againLogin\",\"other\":{\"prompt\":\"已在别处登录\"}}");
        ShadowLooper.idleMainLooper();
        assertTrue(SharedPreferencesUtils.getBoolean(app, "key_is_show_logout_dialog"));
    }
}
