/*
 * Drives the assistant screens under Robolectric. setUp stores a login, builds the main shell,
 * taps the third tab and then the settings row that starts WellatraAssistActivity, and builds that
 * activity from the captured intent. Each test opens the platform assistant or the member
 * assistant from that list and scripts the SetPushMsgState reply on standIns.api before touching a
 * switch or row. It then checks the query the request carried, the user fields held by UserCenter
 * and the labels on screen. Pausing and resuming the kept list controller is how a test comes back
 * to the list and reads its repainted states.
 */
package com.hs.wellatra.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.hs.wellatra.HsStandIns.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.chatting.WellatraChatWellatraActivity;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.database.WellatraMsgDB;
import com.hs.wellatra.json.GetPushMessageJSON;
import com.hs.wellatra.location.WellatraMapViewActivity;
import com.hs.wellatra.stubs.HsApiStandIn;
import com.hs.wellatra.user.UserCenter;

import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The assistants the settings tab lists, the platform assistant's settings and its member twin. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class WellatraAssistActivityTest {
    /**
     * Created fresh for every test and shut down in tearDown; its api holds both the scripted
     * answers and the recorded requests the tests read.
     */
    private HsStandIns standIns;
    private Application app;
    /**
     * The controller is kept, not only the activity, so tests can pause and resume the list after
     * changing a setting in a child screen.
     */
    private org.robolectric.android.controller.ActivityController<WellatraAssistActivity> list;
    private WellatraAssistActivity assistants;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // The shell requests GetLockingWaitNewMsg while it starts, so an answer with no marks and
        // no customers is scripted before it is built.
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[]}}");
        // The login must be stored before the shell is built, so its screens find a signed-in user
        // and account.
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        WellatraMainGroupActivity main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        main.findViewById(R.id.tab_text_3).performClick();
        // "setting" is the id of the settings tab inside the shell's LocalActivityManager; its row
        // only records an intent, which is read next.
        main.getLocalActivityManager().getActivity("setting").findViewById(R.id.setting_fzgn_layout).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails early if the row started anything other than the assistant list, since the rest of
        // setUp builds from this intent.
        assertEquals(WellatraAssistActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(WellatraAssistActivity.class, intent).setup();
        assistants = list.get();
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }


    /**
     * Taps the platform row of the list and returns the assistant screen that HsStandIns.next
     * yields for the started intent.
     */
    private WellatraAssistWellatraActivity platform() {
        assistants.findViewById(R.id.assist_wellatra_layout).performClick();
        return next(WellatraAssistWellatraActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idles until standIns.api has recorded a request for the method, then returns that request's
     * URL so tests can read its query parameters.
     */
    private HttpUrl waitFor(String method) throws Exception {
        HsStandIns.idleUntil(() -> standIns.api.last(method) != null);
        return standIns.api.last(method).getRequestUrl();
    }

    @Test
    public void platformMessagesAreTurnedOffOnTheServerAndTheListShowsIt() throws Exception {
        assertEquals("已开启", text(assistants, R.id.assist_wellatra_state));
        WellatraAssistWellatraActivity platform = platform();
        assertEquals("已开启", text(platform, R.id.wellatra_detail_status));
        // The reply must be scripted before the click, because the click is what sends the
        // request.
        standIns.api.answer("SetPushMsgState", HsStandIns.ok());
        platform.findViewById(R.id.wellatra_detail_function_onoff).performClick();
        HttpUrl sent = waitFor("SetPushMsgState");
        // Turning the feature off sends UseType=false while IsNotice stays true, so each request
        // carries both flags, not only the one that changed.
        assertEquals("Wellatra", sent.queryParameter("Type"));
        assertEquals("false", sent.queryParameter("UseType"));
        assertEquals("true", sent.queryParameter("IsNotice"));
        // The label only changes once the reply has been handled on the main looper, so the test
        // idles instead of asserting at once.
        HsStandIns.idleUntil(() -> text(platform, R.id.wellatra_detail_status).equals("未开启"));
        // The stored user field drops to 0 after the accepted reply; the list reads the new state
        // after the resume below.
        assertEquals(0, UserCenter.getInstance(app).getUser().getSet_assit_wm());
        assertEquals("启用该功能", text(platform, R.id.wellatra_detail_function_onoff_text));

        list.pause().resume(); // back from the assistant
        assertEquals("未开启", text(assistants, R.id.assist_wellatra_state));
    }

    @Test
    public void aRefusedNoticeChangePutsTheSwitchBack() throws Exception {
        WellatraAssistWellatraActivity platform = platform();
        CompoundButton notice = (CompoundButton) platform.findViewById(R.id.wellatra_detail_function_new_switch);
        assertTrue(notice.isChecked());
        standIns.api.answer("SetPushMsgState", "{\"code\":500,\"msg\":\"busy\",\"data\":null}");
        notice.setChecked(false);
        HttpUrl sent = waitFor("SetPushMsgState");
        // A notice change sends IsNotice=false with UseType=true, the mirror of the off test
        // above.
        assertEquals("false", sent.queryParameter("IsNotice"));
        assertEquals("true", sent.queryParameter("UseType"));
        // The switch flips back only after the refused reply is read, hence the wait.
        HsStandIns.idleUntil(notice::isChecked);
        assertEquals(1, UserCenter.getInstance(app).getUser().getSet_assit_wm_news());
    }

    @Test
    public void pinMessagesAndClear() throws Exception {
        // Seeds one platform message for account 1, parsed by GetPushMessageJSON.list_weimobs from
        // a full response envelope.
        WellatraMsgDB msgDB = new WellatraMsgDB(app);
        for (com.hs.wellatra.entities.WellatraMessage message : GetPushMessageJSON.list_weimobs(HsApiStandIn.envelope(
                "{\"code\":200,\"msg\":\"\",\"data\":[{\"OrderId\":\"p1\",\"Action\":\"\",\"OpenId\":\"\",\"Module\":\"\",\"ModuleType\":\"\","
                + "\"Title\":\"New feature\",\"AddTime\":\"\",\"Describe\":\"\",\"Attribute\":[],\"Button\":[]}]}"))) {
            msgDB.addWellatraMsg(1, message);
        }
        WellatraAssistWellatraActivity platform = platform();
        ((CompoundButton) platform.findViewById(R.id.wellatra_detail_function_top_switch)).setChecked(true);
        // Pinning is stored locally under the fixed key "openid_ofweimob2" for account 1; no
        // request is made.
        assertTrue(new TopDB(app).list(1).contains("openid_ofweimob2"));

        platform.findViewById(R.id.wellatra_detail_function_2).performClick();
        WellatraChatWellatraActivity messages = next(WellatraChatWellatraActivity.class);
        // The message screen lists exactly the one seeded message.
        assertEquals(1, ((ListView) messages.findViewById(R.id.wellatra_chatwellatra_listview)).getAdapter().getCount());

        platform.findViewById(R.id.wellatra_detail_function_clean).performClick();
        // Clearing runs only after the second button of the confirm dialog; without this click
        // nothing would be deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_second).performClick();
        assertEquals(0, msgDB.list(1).size());
    }

    @Test
    public void shareHotlineAndMap() {
        WellatraAssistWellatraActivity platform = platform();
        // OnekeyShare.shown is static and outlives tests, so it is cleared to count only this
        // share.
        OnekeyShare.shown.clear();
        platform.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals(1, OnekeyShare.shown.size());
        assertEquals("http://www.shopbrand.example/", OnekeyShare.shown.get(0).url);
        // The shared text ends with the same address that is passed as the share's url.
        assertTrue(OnekeyShare.shown.get(0).text.endsWith("http://www.shopbrand.example/"));

        platform.findViewById(R.id.wellatra_detail_function_1).performClick();
        // The call also waits for confirmation; the dial intent is recorded only after the second
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_second).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        platform.findViewById(R.id.wellatra_detail_function_3).performClick();
        WellatraMapViewActivity map = next(WellatraMapViewActivity.class);
        // The map screen shows the address from the string resource hs_map_address.
        assertEquals(app.getString(R.string.hs_map_address), text(map, R.id.mapview_address));
    }

    @Test
    public void memberMessagesAreTurnedOffFromTheList() throws Exception {
        // The member assistant is the twin of the platform one, opened from its own row of the
        // list.
        assistants.findViewById(R.id.assist_vip_layout).performClick();
        WellatraAssistVipActivity member = next(WellatraAssistVipActivity.class);
        standIns.api.answer("SetPushMsgState", HsStandIns.ok());
        ((CompoundButton) member.findViewById(R.id.assist_vip_use_switch)).setChecked(false);
        // The member switch uses the same SetPushMsgState method, told apart by Type=Member
        // instead of Type=Wellatra.
        assertEquals("Member", waitFor("SetPushMsgState").queryParameter("Type"));
        // The wait is on the stored user field rather than a label, because the list reads that
        // field after the resume.
        HsStandIns.idleUntil(() -> UserCenter.getInstance(app).getUser().getSet_assit_vip() == 0);
        list.pause().resume(); // back from the assistant
        assertEquals("未开启", text(assistants, R.id.assist_vip_state));
        // The member screen keeps its switch off after the list was resumed.
        assertFalse(((CompoundButton) member.findViewById(R.id.assist_vip_use_switch)).isChecked());
    }
}
