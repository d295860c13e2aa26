/*
 * Checks that a chat message arriving while MainActivity is stopped posts exactly one
 * notification, and that after the customer-service switch in MessageSetActivity is clicked, a
 * later message posts none. The notification text joins the sender's nickname and the message, and
 * tapping it opens MainActivity. The nickname comes from the reception list answered before
 * MainActivity is set up. The test creates its own ChatTestSupport, and tearDown shuts it down
 * afterwards. The main activity is destroyed at the end of the test itself.
 */
package com.wellatra.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.mcs.activity.MainActivity;
import com.wellatra.user.R;
import com.wellatra.user.activity.MessageSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {
    private ChatTestSupport support;

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void aMessageWhileTheMainScreenIsStoppedGivesOneNotificationThatOpensItUnlessTheUserTurnedThemOff() throws Exception {
        support = new ChatTestSupport();
        // Both switch objects on the user are filled before any screen opens, so the first message
        // is expected to notify and only the later click in MessageSetActivity turns reminders
        // off.
        support.user.switchVO = UserInfoVO.SwitchVO.buildBeanFromJson("");
        support.user.switchClientServerVO = UserInfoVO.SwitchClientServerVO.buildBeanFromJson("");
        // The single reception-list entry has huanXinId fan1 and token t1, matching the message
        // sent at the incoming call below, so the notification can show the nickname "Ann".
        support.backend.answer("/storeapp/kfService/API/getFansRecepList", "{\"code\":200,\"data\":{\"fansRecepTotalCnt\":1,\"fansWaitTotalCnt\":0,\"list\":["
                + "{\"nickName\":\"Ann\",\"wellatraOpenId\":\"w1\",\"token\":\"t1\",\"notReadCount\":0,\"lastMessageContext\":\"hi\",\"huanXinId\":\"fan1\"}]}}");
        support.backend.answer("/storeapp/kfService/API/getFansWaitList", "{\"code\":200,\"data\":{\"list\":[]}}");
        // setup() takes MainActivity through create, start and resume, after which its main
        // fragment must be attached.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MicroClientServiceMainFragment.getInstance().isAdded());
        // Pausing and stopping the activity gives the "main screen is stopped" condition under
        // which a notification is expected.
        main.pause().stop();
        NotificationManager notices = (NotificationManager) MCSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        ChatTestSupport.incoming("fan1", "t1", "are you open today?");
        List<Notification> shown = shadowOf(notices).getAllNotifications();
        assertEquals(1, shown.size());
        // The content text is nickname, colon, space, message: "Ann" and "are you open today?"
        // give "Ann: are you open today?".
        assertEquals("Ann: are you open today?", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's content intent is a pending intent; its saved intent must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // the user turns the customer-service reminders off (Mine tab, message settings)
        notices.cancelAll();
        // Notifications were cancelled just before, so the count checked after the second message
        // covers only that message.
        ActivityController<MessageSetActivity> settings = Robolectric.buildActivity(MessageSetActivity.class).setup();
        settings.get().findViewById(R.id.ivSwitchMsgMcs).performClick();
        // The settings screen is taken through pause, stop and destroy before the next message
        // arrives.
        settings.pause().stop().destroy();
        ChatTestSupport.incoming("fan1", "t1", "hello?");
        // No notification is expected for "hello?" after the switch was clicked.
        assertEquals(0, shadowOf(notices).getAllNotifications().size());
        // tearDown only shuts down the support object, so the main activity is destroyed here.
        main.destroy();
    }
}
