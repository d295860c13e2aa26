/*
 * Robolectric tests of the launcher's routing: each test seeds the guide flags, the saved session
 * or other preference keys, then starts SplashActivity and reads which screen it opens after the
 * splash delay. In setUp the process-wide OkHttpUtils.sharedClient is swapped for a client from
 * BackendStandIn, so the requests the start-up sends are recorded there. The first-start test also
 * polls those recorded requests for the statistics calls and checks that the push SDK has a client
 * id. The helpers route, guideSeen and stat share the app instance and the backend field, so they
 * must run between setUp and tearDown.
 */
package com.wellatra.mcs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A saved login with cid 1001, bid 2001, accountType 0 and an empty authority list; the tests
     * that install it expect MainActivity unless another preference overrides the route.
     */
    private static final String SESSION = "{\"cid\":1001,\"bid\":2001,\"accountType\":0,"
            + "\"accountManagerVO\":{\"aid\":3001,\"accountName\":\"示例店铺\",\"accountAuthorityList\":[]}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private OkHttpClient appClient;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        appClient = OkHttpUtils.sharedClient;
        OkHttpUtils.sharedClient = backend.client(appClient);
    }

    @After
    public void tearDown() throws Exception {
        OkHttpUtils.sharedClient = appClient;
        backend.shutdown();
    }

    /**
     * Both flags must be true to skip the guide; the first-start test leaves them unset and
     * expects GuideActivity instead.
     */
    private void guideSeen() {
        SharedPreferencesUtils.saveBoolean(app, "key_guide_page", true);
        SharedPreferencesUtils.saveBoolean(app, "key_is_showed_guide_page_current_version", true);
    }

    /** Starts the launcher and returns the screen it opens after its 1.5 s. */
    private String route() {
        // setup() drives create, start and resume, so the delayed hop is already posted when the
        // looper is advanced.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by 1500 ms runs the delayed routing without real
        // waiting.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The splash finishes itself once it has routed, so it cannot be returned to with Back.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Start-up can also start intents with no explicit component; those are skipped so the
        // first intent naming a class is the route.
        while (next.getComponent() == null) { // services and views the start-up opens on the way
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideOnceAndRegistersForPush() throws Exception {
        assertEquals(GuideActivity.class.getName(), route());
        // Polls up to 500 × 20 ms = 10 s for the version flag, which may be written after the
        // guide has already been started.
        for (int i = 0; i < 500 && !SharedPreferencesUtils.getBoolean(app, "key_is_showed_guide_page_current_version"); i++) {
            Thread.sleep(20);
        }
        assertTrue(SharedPreferencesUtils.getBoolean(app, "key_guide_page"));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "key_is_showed_guide_page_current_version"));
        // push: the SDK registered this install
        assertNotNull(PushManager.getInstance().getClientid(app));
        // statistics: "becomeActive" on every start, "install" once for this version (the manifest's versionName)
        assertEquals("1.0", stat("becomeActive").getRequestUrl().queryParameter("appVersion"));
        // The install statistic carries the same appVersion as becomeActive, taken from the
        // manifest's versionName.
        assertEquals("1.0", stat("install").getRequestUrl().queryParameter("appVersion"));
    }

    /**
     * Searches the recorded requests for a /wm.js call whose elementid query parameter matches,
     * rescanning every 20 ms for up to 500 rounds (10 s) because statistics are sent
     * asynchronously; it fails the test if none appears.
     */
    private RecordedRequest stat(String elementId) throws InterruptedException {
        RecordedRequest stat = null;
        for (int i = 0; i < 500 && stat == null; i++) {
            for (RecordedRequest r : backend.requests()) {
                if (r.getRequestUrl().encodedPath().equals("/wm.js") && elementId.equals(r.getRequestUrl().queryParameter("elementid"))) {
                    // The scan does not stop at the first hit, so the last matching request in the
                    // list is returned.
                    stat = r;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(stat);
        return stat;
    }

    @Test
    public void noSessionGoesToLogin() {
        guideSeen();
        // With the guide seen and no session installed, the route is the login screen.
        assertEquals("com.wellatra.user.activity.LoginActivity", route());
    }

    @Test
    public void aRotationDuringTheSplashOpensTheLoginOnce() {
        guideSeen();
        // recreate() tears down and rebuilds the splash as a rotation does, so two instances could
        // each post the delayed route.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        int logins = 0;
        // Drains the whole queue of started intents, counting only those whose component ends in
        // LoginActivity; exactly one must be found.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".LoginActivity")) {
                logins++;
            }
        }
        assertEquals(1, logins);
    }

    @Test
    public void pendingLogoutDialogGoesToLoginEvenWithASession() {
        guideSeen();
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson(SESSION));
        // The pending-logout flag takes priority: the route is the login screen even though a
        // valid session is installed.
        SharedPreferencesUtils.saveBoolean(app, "key_is_show_logout_dialog", true);
        assertEquals("com.wellatra.user.activity.LoginActivity", route());
    }

    @Test
    public void savedSessionGoesToTheMainTabs() {
        guideSeen();
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson(SESSION));
        assertEquals("com.wellatra.mcs.activity.MainActivity", route());
    }

    @Test
    public void multiStoreSessionGoesToTheMultiStoreMain() {
        guideSeen();
        // A user type of 2 plus saved user info (aId 3001, shopId 5) sends start-up to the
        // multi-store main screen instead of MainActivity.
        SharedPreferencesUtils.putInt(app, "key_user_typy_common", 2);
        SharedPreferencesUtils.saveString("key_user_info", "{\"aId\":3001,\"shopId\":5,\"accountNo\":\"m01\"}");
        assertEquals("com.wellatra.multipleshop.activity.MultiStoreMainActivity", route());
    }
}
