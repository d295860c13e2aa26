package com.hs.wellatra.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.WellatraUserSelectActivity;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.user.UserCenter;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile from the settings tab: the server's profile, online or away, editing, switching account, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class UserCenterActivityTest {
    private HsStandIns standIns;
    private Application app;
    private WellatraMainGroupActivity main;
    private UserCenterActivity profile;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // Empty lock lists give any lock-list request made while the main screen starts a valid
        // reply.
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[]}}");
        // This profile record supplies the shown fields: AccessCount 42 is awaited in setUp,
        // AccessRanking 3 is expected in the ph field, and OnlineType 1 marks the agent online.
        standIns.api.answer("GetCustomerServiceUsersById", "{\"code\":200,\"msg\":\"\",\"data\":{\"Id\":2,\"BId\":7,\"AId\":1,\"HeadUrl\":\"\","
                + "\"NickName\":\"Alice\",\"UserName\":\"alice\",\"Tel\":\"555-0100\",\"Email\":\"alice@shop.test\",\"QQ\":\"10001\","
                + "\"AccessCount\":42,\"AccessRanking\":3,\"OnlineType\":1,\"AccountType\":1}}");
        // Two accounts are stored; the switch test expects the switch row to be visible with this
        // login.
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A"), HsStandIns.account(4, 5, "Shop B")));
        main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        main.findViewById(R.id.tab_text_3).performClick();
        // The setting tab's screen is looked up by its local activity id "setting" to click its
        // people row.
        main.getLocalActivityManager().getActivity("setting").findViewById(R.id.setting_people_layout).performClick();
        profile = next(UserCenterActivity.class).get();
        // Polling for "42" ensures the profile answer has been applied before any test reads a
        // field.
        HsStandIns.idleUntil(() -> text(profile, R.id.usercenter_count_content).equals("42"));
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen can be taken
     * once; building from that intent keeps its extras.
     */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The view under id must be a TextView; the same helper reads the toast's custom view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Polls until a request for method has been recorded and returns its URL; a request recorded
     * earlier for the same method satisfies it at once.
     */
    private HttpUrl waitFor(String method) throws Exception {
        HsStandIns.idleUntil(() -> standIns.api.last(method) != null);
        return standIns.api.last(method).getRequestUrl();
    }

    @Test
    public void profileShowsTheServersRecordAndAwayIsSent() throws Exception {
        assertEquals("Alice", text(profile, R.id.usercenter_people_name));
        assertEquals("3", text(profile, R.id.usercenter_ph_content));
        assertEquals("alice@shop.test", text(profile, R.id.usercenter_mail_content));
        assertEquals("1", waitFor("GetCustomerServiceUsersById").queryParameter("AId"));

        standIns.api.answer("SetOnlineType", HsStandIns.ok());
        // Tapping the offline row is expected to send OnlineType=2 and, on success, show the leave
        // icon and store type 2 locally.
        profile.findViewById(R.id.usercenter_offline_layout).performClick();
        assertEquals("2", waitFor("SetOnlineType").queryParameter("OnlineType"));
        HsStandIns.idleUntil(() -> profile.findViewById(R.id.setting_leaveicon).getVisibility() == View.VISIBLE);
        assertEquals(2, UserCenter.getInstance(app).getUser().getOnlinetype());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.usercenter_offline_icon).getVisibility());
    }

    @Test
    public void aRefusedStateChangeKeepsTheAgentOnline() throws Exception {
        // A code 500 reply must leave the stored type at 1, keep the online icon shown and raise
        // the failure toast.
        standIns.api.answer("SetOnlineType", "{\"code\":500,\"msg\":\"\",\"data\":null}");
        profile.findViewById(R.id.usercenter_offline_layout).performClick();
        waitFor("SetOnlineType");
        HsStandIns.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("设置失败", text(ShadowToast.getLatestToast().getView(), R.id.toast_layout_rectangle_message));
        assertEquals(1, UserCenter.getInstance(app).getUser().getOnlinetype());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.usercenter_online_icon).getVisibility());
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndLocally() throws Exception {
        // The top-right button opens the edit screen, which is expected to be prefilled from the
        // loaded profile.
        profile.findViewById(R.id.common_toplayout_right).performClick();
        UserCenterEditActivity edit = next(UserCenterEditActivity.class).get();
        EditText nickname = (EditText) edit.findViewById(R.id.usercenter_edit_nickname);
        assertEquals("Alice", nickname.getText().toString());
        assertEquals("10001", ((EditText) edit.findViewById(R.id.usercenter_edit_qq)).getText().toString());
        nickname.setText("Alice B");
        // The data string of this answer is expected to become the stored head URL.
        standIns.api.answer("UpdateCustomerUsersData", "{\"code\":200,\"msg\":\"\",\"data\":\"https://img.test/a.png\"}");
        edit.findViewById(R.id.common_toplayout_right).performClick();
        HttpUrl sent = waitFor("UpdateCustomerUsersData");
        assertEquals("Alice B", sent.queryParameter("NickName"));
        // Unchanged fields such as Tel are sent along with the edited nickname.
        assertEquals("555-0100", sent.queryParameter("Tel"));
        // Waiting for the edit screen to finish ensures the local save has happened before the
        // stored user is read.
        HsStandIns.idleUntil(edit::isFinishing);
        assertEquals("Alice B", UserCenter.getInstance(app).getUser().getNickNme());
        assertEquals("https://img.test/a.png", UserCenter.getInstance(app).getUser().getHeadUrl());
    }

    @Test
    public void switchAccountAndLogOut() throws Exception {
        assertEquals(View.VISIBLE, profile.findViewById(R.id.usercenter_change_layout).getVisibility());
        profile.findViewById(R.id.usercenter_change_layout).performClick();
        next(WellatraUserSelectActivity.class);

        // Logging out passes through a confirm dialog; its second button finishes the profile,
        // clears the stored user and stops the socket service.
        profile.findViewById(R.id.usercenter_logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_second).performClick();
        assertTrue(profile.isFinishing());
        assertNull(UserCenter.getInstance(app).getUser());
        assertEquals(SingleSocketService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withNoStoredAccountTheScreenCloses() throws Exception {
        // With no stored user, a freshly built profile screen is expected to finish itself during
        // setup.
        UserCenter.getInstance(app).logoff();
        assertTrue(Robolectric.buildActivity(UserCenterActivity.class).setup().get().isFinishing());
    }
}
