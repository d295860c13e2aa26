package com.hs.wellatra.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.hs.wellatra.HsStandIns.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraGuideActivity;
import com.hs.wellatra.WellatraMainGroupActivity;

import java.io.InputStream;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About from the settings tab: the version check, the guide, features, feedback, terms and the hotline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class WellatraAboutActivityTest {
    private HsStandIns standIns;
    private Application app;
    private WellatraAboutActivity about;

    /**
     * The version name is built from the code, so version(99, 0) names "99.0", which is the text
     * one test waits for.
     */
    private static String version(int code, int min) {
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"Id\":1,\"VersionCode\":" + code + ",\"VersionName\":\"" + code + ".0\","
                + "\"MinVersionCode\":" + min + ",\"Message\":\"faster chats\",\"DownLoadUrl\":\"https://localhost/hs/update.apk\"}}";
    }

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // The main screen's conversation page asks for this on start, so it needs an answer, even
        // one with no customers.
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[]}}");
        // Code 0 gives the result that the first test checks on the about screen.
        standIns.api.answer("GetVersionInfo", version(0, 0));
        // Stores the accounts and makes the first current, so the main screen opens as logged in
        // without the login screen.
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        WellatraMainGroupActivity main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        main.findViewById(R.id.tab_text_3).performClick();
        // The settings tab hosts its page under the key "setting" in the main screen's
        // LocalActivityManager; the about row is found there.
        main.getLocalActivityManager().getActivity("setting").findViewById(R.id.setting_gywm_layout).performClick();
        // The shared next() also asserts that the started screen is the about screen.
        about = next(WellatraAboutActivity.class);
        // The update text is empty until the version answer has been handled.
        HsStandIns.idleUntil(() -> text(about, R.id.about_update_info).length() > 0);
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }


    /**
     * Throws ClassCastException when the view is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void currentVersionIsShownAndANewerOneIsOffered() throws Exception {
        // The fixed text the screen shows for version code 0.
        assertEquals("已是最新版本", text(about, R.id.about_update_info));
        // Replaces the answer before the tap, so the second check sees version 99.
        standIns.api.answer("GetVersionInfo", version(99, 0));
        about.findViewById(R.id.about_update_layout).performClick();
        // The update text changes to the new version's name once the second answer has been
        // handled; the offer dialog is open by then.
        HsStandIns.idleUntil(() -> text(about, R.id.about_update_info).equals("99.0"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertTrue(shadowOf(offer).getMessage().toString().contains("faster chats"));
    }

    @Test
    public void feedbackNeedsEachFieldAndIsSent() throws Exception {
        about.findViewById(R.id.about_feedback_layout).performClick();
        WellatraFeedbackActivity feedback = next(WellatraFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_name)).setText("Alice");
        // With only the name filled in, the first field reported as missing is the email address.
        feedback.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("请输入邮箱", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_layout_rectangle_message)).getText().toString());
        // The missing field stops the request before it is sent.
        assertNull(standIns.api.last("SaveFeedBack"));

        ((EditText) feedback.findViewById(R.id.feedback_mail)).setText("alice@shop.test");
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Please add dark mode");
        // Registered before the second tap, which is the one that sends.
        standIns.api.answer("SaveFeedBack", HsStandIns.ok());
        feedback.findViewById(R.id.common_toplayout_right).performClick();
        HsStandIns.idleUntil(() -> standIns.api.last("SaveFeedBack") != null);
        // The name and the text travel as query parameters of the request URL.
        HttpUrl sent = standIns.api.last("SaveFeedBack").getRequestUrl();
        assertEquals("Alice", sent.queryParameter("Name"));
        assertEquals("Please add dark mode", sent.queryParameter("Content"));
        // The feedback screen closes only after its request has gone out successfully.
        HsStandIns.idleUntil(feedback::isFinishing);
    }

    @Test
    public void guideFeaturesTermsAndHotline() throws Exception {
        about.findViewById(R.id.about_welcome_layout).performClick();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(WellatraGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The flag extra tells the guide that it was opened from the about screen.
        assertEquals("about", guide.getStringExtra("flag"));

        about.findViewById(R.id.about_function_layout).performClick();
        assertFalse(text(next(WellatraFunctionActivity.class), R.id.common_toplayout_title).isEmpty());

        about.findViewById(R.id.about_copyright_contact_1).performClick();
        WellatraStipulationActivity terms = next(WellatraStipulationActivity.class);
        // The terms page is loaded from the app's assets.
        String page = shadowOf((WebView) terms.findViewById(R.id.stipulation_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/stipulation.html", page);
        try (InputStream asset = app.getAssets().open("stipulation.html")) {
            // read() returns -1 on an empty file, so a positive value shows that the asset has
            // content.
            assertTrue(asset.read() > 0);
        }

        about.findViewById(R.id.about_copyright_contact_2).performClick();
        // The hotline row first shows a confirmation dialog; its second button places the call.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_second).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call carries the number as a tel: URI in its data.
        assertEquals("tel:000-000-0000", call.getDataString());
    }
}
