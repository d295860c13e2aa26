/*
 * Drives the main screen's third tab under Robolectric and checks what its switches, and the
 * screens its rows open, write into the stored user. Each test stores a login through login, which
 * rewrites the LoginType field of the account JSON. openSettings then builds the main activity,
 * taps the third tab and fetches the embedded settings activity by its local id "setting". open
 * taps a row, checks which class the started intent targets, and builds that screen from the same
 * intent. user rereads the user from UserCenter, so every assert reads what a screen saved, not
 * what a widget shows.
 */
package com.hs.wellatra.childactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.GetLockingWaitNewMsgJSON;
import com.hs.wellatra.settingauto.AutoReplyActivity;
import com.hs.wellatra.settingtz.SettingTzActivity;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.stubs.HsApiStandIn;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.NotificationUtil;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main screen's third tab, its local switches, the notice settings and the away auto-reply it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class ChildSettingActivityTest {
    /**
     * Created fresh in setUp and shut down in tearDown, so api answers registered in one test do
     * not reach the next.
     */
    private HsStandIns standIns;
    private Application app;
    private WellatraMainGroupActivity main;
    /**
     * The settings activity hosted inside main's LocalActivityManager; it stays null until
     * openSettings runs, so each test calls login and then openSettings before touching it.
     */
    private ChildSettingActivity page;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // Every test opens the main screen, and this empty but successful GetLockingWaitNewMsg
        // answer is registered before that happens, so no locked customers come from the server.
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, releasing what setUp created.
        standIns.shutdown();
    }

    /** Stores a login of this type (1: the platform's own accounts). */
    private void login(int loginType) {
        // The account JSON is edited as text by replacing the literal "LoginType":1. So login(1)
        // stores it unchanged and login(2) stores "LoginType":2. If that exact substring were
        // absent, replace would leave the type as it was without any error.
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A"))
                .replace("\"LoginType\":1", "\"LoginType\":" + loginType));
    }

    /** Opens the main screen and its third tab. */
    private void openSettings() {
        // setup() runs create, start, post-create, resume and visible, so the tab bar exists
        // before the click.
        main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        main.findViewById(R.id.tab_text_3).performClick();
        // The tab's content is a child activity kept under the id "setting"; the cast throws if
        // that id ever holds another type.
        page = (ChildSettingActivity) main.getLocalActivityManager().getActivity("setting");
    }

    /** The screen the settings row opens, created and resumed. */
    private <T extends Activity> T open(int row, Class<T> type) {
        page.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off the queue, so each open call uses exactly
        // the one intent its click produced; a click that starts nothing yields null and the next
        // line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent itself hands the new screen whatever the settings tab
        // put in it, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private User user() {
        // Read anew on every call rather than cached, so it reflects the last updateUser by any
        // screen.
        return UserCenter.getInstance(app).getUser();
    }

    private CompoundButton check(Activity screen, int id) {
        return (CompoundButton) screen.findViewById(id);
    }

    @Test
    public void tabShowsTheAgentAndSavesTheSyncSwitches() {
        login(2);
        openSettings();
        // The nickname comes from the stored login, and the away icon stays hidden because this
        // agent's onlinetype was not set to 2.
        assertEquals("agent2", ((TextView) page.findViewById(R.id.setting_people_nickname)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.settingmain_leaveicon).getVisibility());
        CompoundButton syncCyy = check(page, R.id.setting_tbdncyy_check);
        CompoundButton usePc = check(page, R.id.setting_sydncysz_check);
        assertTrue(syncCyy.isEnabled());
        assertTrue(syncCyy.isChecked());
        // Each setChecked saves at once: the first switch going off stores set_sync_pc 0, while
        // set_use_pcset keeps its 1, so the two values are stored independently.
        syncCyy.setChecked(false);
        assertEquals(0, user().getSet_sync_pc());
        assertEquals(1, user().getSet_use_pcset());
        usePc.setChecked(false);
        assertEquals(0, user().getSet_use_pcset());
        // Turning the first switch back on restores set_sync_pc 1 and leaves set_use_pcset at the
        // 0 just stored.
        syncCyy.setChecked(true);
        assertEquals(1, user().getSet_sync_pc());
    }

    @Test
    public void platformLoginTurnsBothSyncSwitchesOff() {
        // LoginType 1 disables the first switch and leaves the second unchecked, and both stored
        // values read 0 straight after opening, with no click at all.
        login(1);
        openSettings();
        assertFalse(check(page, R.id.setting_tbdncyy_check).isEnabled());
        assertFalse(check(page, R.id.setting_sydncysz_check).isChecked());
        assertEquals(0, user().getSet_sync_pc());
        assertEquals(0, user().getSet_use_pcset());
    }

    @Test
    public void noticeSettingsDecideWhatANewMessageNoticeShows() {
        login(2);
        openSettings();
        // A fresh login starts with detail checked on this screen.
        SettingTzActivity notices = open(R.id.setting_notification_layout, SettingTzActivity.class);
        assertTrue(check(notices, R.id.settingtz_detail_check).isChecked());
        check(notices, R.id.settingtz_detail_check).setChecked(false);
        check(notices, R.id.settingtz_zd_check).setChecked(false);
        // Choosing the second sound option stores set_msg_sy_type 2, and the two unchecks store 0
        // in set_msg_detail and set_msg_zd.
        notices.findViewById(R.id.settingtz_sytype_2).performClick();
        assertEquals(0, user().getSet_msg_detail());
        assertEquals(0, user().getSet_msg_zd());
        assertEquals(2, user().getSet_msg_sy_type());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notices are posted under the id R.string.app_name, so each lookup below reads the latest
        // one. With detail off, the ticker holds the fixed line for a text message instead of the
        // body. With set_msg_zd 0, the notice carries no vibrate pattern.
        NotificationUtil.notice_single_message(app, "text", "my address is ...");
        assertEquals("收到文本消息", shadowOf(manager).getNotification(R.string.app_name).tickerText.toString());
        assertNull(shadowOf(manager).getNotification(R.string.app_name).vibrate);
        // the kind's sound id (kept as a number in NotificationUtil) names that kind's raw sound
        int sound = Integer.parseInt(shadowOf(manager).getNotification(R.string.app_name).sound.getLastPathSegment());
        assertEquals("com.wellatra.mcs:raw/sytype_2", app.getResources().getResourceName(sound));

        // Clearing the earlier notice first means the null below shows that the push switch
        // blocked the new notice, not that an old one was found.
        manager.cancelAll();
        check(notices, R.id.settingtz_push_check).setChecked(false);
        NotificationUtil.notice_single_message(app, "text", "hello");
        assertNull(shadowOf(manager).getNotification(R.string.app_name));
    }

    @Test
    public void autoReplyTextIsWhatTheAwayAgentSends() throws Exception {
        login(2);
        User away = user();
        // onlinetype 2 marks the agent away. It is saved through updateUser before the tab opens,
        // so the tab shows the away icon when it is created.
        away.setOnlinetype(2);
        UserCenter.getInstance(app).updateUser(away);
        openSettings();
        assertEquals(View.VISIBLE, page.findViewById(R.id.settingmain_leaveicon).getVisibility());

        AutoReplyActivity autoReply = open(R.id.setting_zdhfy_layout, AutoReplyActivity.class);
        ((EditText) autoReply.findViewById(R.id.autoreply_text)).setText("Back at three.");
        // The top-right button saves the text into set_leave_autotext and finishes the screen
        // before returning.
        autoReply.findViewById(R.id.common_toplayout_right).performClick();
        assertTrue(autoReply.isFinishing());
        assertEquals("Back at three.", user().getSet_leave_autotext());

        // Ann, locked by this agent, writes while the agent is away
        new LockCustomersDB(app).update(GetLockingWaitNewMsgJSON.getLockCustomers(HsApiStandIn.envelope(
                "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[" + HsStandIns.customer(5, "o1", "Ann") + "]}}")));
        // The socket frame sent below names OpenId o1, and this answer supplies that customer's
        // one new text message for the service to fetch.
        standIns.api.answer("GetSocketNewMsgForOpenId", "{\"code\":200,\"msg\":\"\",\"data\":[{\"Count\":1,\"Chats\":[{\"Id\":9,\"AId\":1,"
                + "\"OpenId\":\"o1\",\"MsgType\":\"text\",\"Content\":\"anyone?\",\"PicUrl\":\"\",\"BigPicUrl\":\"\",\"Location_X\":\"\","
                + "\"Location_Y\":\"\",\"Scale\":\"\",\"Label\":\"\",\"Title\":\"\",\"Description\":\"\",\"Url\":\"\",\"ReplyUserId\":0,"
                + "\"ReplyUserName\":\"\",\"AddTime\":\"\"}]}]}");
        // A successful SendMessage answer is needed because the test waits for that call as its
        // sign that the auto-reply went out.
        standIns.api.answer("SendMessage", "{\"code\":200,\"msg\":\"\",\"data\":{\"APPId\":1,\"PicUrl\":\"\",\"BigPicUrl\":\"\"}}");
        org.robolectric.android.controller.ServiceController<SingleSocketService> service =
                Robolectric.buildService(SingleSocketService.class).create().startCommand(0, 1);
        // Waits until the service has written at least one frame, so the push below is sent only
        // once the socket is talking.
        HsStandIns.idleUntil(() -> !standIns.socket.frames().isEmpty());
        // A push naming only OpenId o1, with every flag false. From it the service fetches the new
        // message and answers with the stored auto-reply text.
        standIns.socket.send("{\"OpenId\":\"o1\",\"Wait\":false,\"Tranfer\":false,\"Browse\":false,\"Wellatra\":false,\"Order\":false,"
                + "\"Member\":false,\"Login\":false}");
        HsStandIns.idleUntil(() -> standIns.api.last("SendMessage") != null);
        // Destroyed as soon as the reply is seen and before the asserts, so a failing assert
        // leaves no running service behind.
        service.destroy();
        // The body is a URL-encoded form; decoding with UTF-8 turns + back into spaces, so the
        // plain reply text can be matched.
        String form = URLDecoder.decode(standIns.api.last("SendMessage").getBody().readUtf8(), "UTF-8");
        // The whole decoded form is the failure message, so a mismatch shows exactly what was
        // sent.
        assertTrue(form, form.contains("Content=Back at three."));
        assertTrue(form, form.contains("OpenId=o1"));
    }
}
