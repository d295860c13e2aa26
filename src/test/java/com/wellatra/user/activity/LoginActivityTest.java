/*
 * Exercises the login screen for each account type picked from its type dialog, checking which
 * service path each type calls, the parameters sent, the screen started next and what lands in the
 * application's user info and shared preferences. Each test registers backend replies before
 * pressing login. Because replies are handled off the click, results are read through
 * UserTestSupport's waits (nextStarted, params, idleUntil) rather than right after the click. The
 * launcher test runs SplashActivity twice to check that a saved session skips the login. The
 * failure tests check that bad input sends nothing and that refusals or unreadable replies leave
 * the screen open.
 */
package com.wellatra.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.vo.multiplestore.LoginStoreVo;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.activity.SplashActivity;
import com.wellatra.user.R;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Logging in by account type, where each login lands, and what the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private UserTestSupport support;
    private Application app;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        app = RuntimeEnvironment.getApplication();
        // Initialised here because the single-store test expects this push client id to be sent as
        // gid.
        PushManager.getInstance().initialize(app);
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * Builds a new login screen and fills both fields; the account type stays at the screen's
     * starting choice unless chooseType is called afterwards.
     */
    private LoginActivity open(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPwd)).setText(password);
        return login;
    }

    /**
     * tvChange opens the account-type dialog; pick then clicks the view whose text equals the
     * given text exactly, searching the dialog's whole view tree depth first.
     */
    private static void chooseType(LoginActivity login, String type) {
        login.findViewById(R.id.tvChange).performClick();
        UserTestSupport.pick(type);
    }

    /** The launcher's route: first start without a session goes to this login, a kept session goes straight to the main screen. */
    private Intent startApp() {
        // Runs the splash screen, then advances the main looper by 1.5 seconds so any navigation
        // it posted for later has run.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = UserTestSupport.nextStarted();
        // Started intents with no component are skipped, so only the first one that names a screen
        // is returned; each nextStarted call still fails after 20 seconds with nothing started.
        while (next.getComponent() == null) {
            next = UserTestSupport.nextStarted();
        }
        return next;
    }

    @Test
    public void fromTheLauncherThroughTheLoginToTheMainScreenAndStraightThereNextTime() throws Exception {
        // Both guide flags are set as already shown, so the splash's first destination is expected
        // to be the login.
        SharedPreferencesUtils.saveBoolean(app, "key_guide_page", true);
        SharedPreferencesUtils.saveBoolean(app, "key_is_showed_guide_page_current_version", true);
        // A single-account reply: one accountManagerVO and no account list, so this login is
        // expected to go straight to the main screen.
        support.answer("userService/API/loginKF", "{\"code\":200,\"data\":{\"responseVo\":{\"cid\":7,\"bid\":8,"
                + "\"accountManagerVO\":{\"aid\":11,\"accountName\":\"Store A\"}}}}");
        Intent toLogin = startApp();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = UserTestSupport.open(LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.etUsername)).setText("alice");
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("com.wellatra.mcs.activity.MainActivity", UserTestSupport.nextStarted().getComponent().getClassName());

        // The session is written to preferences in the background, so the test waits for
        // key_user_info before running the splash a second time and expecting it to skip the
        // login.
        UserTestSupport.idleUntil(() -> SharedPreferencesUtils.getString2("key_user_info") != null);
        assertEquals("com.wellatra.mcs.activity.MainActivity", startApp().getComponent().getClassName());
    }

    @Test
    public void theNoAccountLinkOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvNoAccount).performClick();
        Intent page = UserTestSupport.nextStarted();
        assertEquals("com.wellatra.mcs.activity.WebViewActivity", page.getComponent().getClassName());
        // The web page's address travels in the load_url extra.
        assertEquals("http://app.im.m.example/withoutAccount.html", page.getStringExtra("load_url"));
    }

    @Test
    public void singleStoreLoginSavesTheSessionAndOpensTheMainScreen() throws Exception {
        // A single-store reply with isMultiAccout false and one accountManagerVO, carrying a token
        // that must end up in preferences.
        support.answer("userService/API/loginKF", "{\"code\":200,\"data\":{\"token\":\"tok\",\"md5Key\":\"key\",\"responseVo\":"
                + "{\"cid\":7,\"bid\":8,\"paIdentity\":\"Shop\",\"isMultiAccout\":false,\"accountManagerVO\":"
                + "{\"aid\":11,\"accountName\":\"Store A\",\"hxAccount\":\"hx11\",\"hxPassWord\":\"pw\"}}}}");
        LoginActivity login = open("alice", "secret");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("com.wellatra.mcs.activity.MainActivity", UserTestSupport.nextStarted().getComponent().getClassName());
        // The login body carries the typed name and password plus the push client id as gid.
        JSONObject sent = support.params("userService/API/loginKF");
        assertEquals("alice", sent.getString("userName"));
        assertEquals("secret", sent.getString("passWord"));
        assertEquals(PushManager.getInstance().getClientid(app), sent.getString("gid"));
        UserInfoVO user = MCSApplication.getInstance().getUserInfo();
        assertEquals(11, user.currentAccoutVO.aid);
        assertEquals(7, user.cusId);
        // The token is kept but the password is not written to preferences.
        assertEquals("tok", SharedPreferencesUtils.getString2("token"));
        assertNull(SharedPreferencesUtils.getString2("password"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void selfPickupLoginUsesItsOwnServiceAndKeepsTheType() throws Exception {
        // The self-pickup reply uses its own field names: aId must map to currentAccoutVO.aid and
        // name to nameSelfGet.
        support.answer("userService/API/loginWP", "{\"code\":200,\"data\":{\"id\":5,\"bId\":6,\"aId\":21,"
                + "\"shopName\":\"Pickup Point\",\"name\":\"Li\"}}");
        LoginActivity login = open("bob", "pw");
        // Selects the account type by the exact text of its row in the type dialog.
        chooseType(login, "自提点账号");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("com.wellatra.mcs.activity.MainActivity", UserTestSupport.nextStarted().getComponent().getClassName());
        assertEquals("bob", support.params("userService/API/loginWP").getString("userName"));
        UserInfoVO user = MCSApplication.getInstance().getUserInfo();
        // Account type 1 is kept in memory here and also persisted below.
        assertEquals(1, user.accountType);
        assertEquals(21, user.currentAccoutVO.aid);
        assertEquals("Li", user.nameSelfGet);
        // The type reaches key_user_typy_common in the background, so it is polled rather than
        // read once.
        UserTestSupport.idleUntil(() -> SharedPreferencesUtils.getIntOrDefault(app, "key_user_typy_common", 0) == 1);
    }

    @Test
    public void selfPickupLoginKeepsTheSavedServiceSettings() throws Exception {
        // Settings saved before the login; the self-pickup reply carries none, so the user info is
        // expected to keep these: do-not-disturb and content preview on, the message switch off.
        SharedPreferencesUtils.saveString("key_switch_micro_info", "{\"isOpenMsgMcs\":false,\"isOpenDisturb\":true,\"isOpenNoticeShowContent\":true}");
        support.answer("userService/API/loginWP", "{\"code\":200,\"data\":{\"id\":5,\"bId\":6,\"aId\":21}}");
        LoginActivity login = open("bob", "pw");
        chooseType(login, "自提点账号");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals("com.wellatra.mcs.activity.MainActivity", UserTestSupport.nextStarted().getComponent().getClassName());
        UserInfoVO.SwitchClientServerVO settings = MCSApplication.getInstance().getUserInfo().switchClientServerVO;
        assertTrue(settings.isOpenDisturb && settings.isOpenNoticeShowContent && !settings.isOpenMsgMcs);
    }

    @Test
    public void multiStoreLoginPicksTheStoreAndOpensTheStoreMainScreen() throws Exception {
        // The store list offers two stores; Store B (id 302, aId 32) is the one picked below, and
        // shopLogin answers for it.
        support.answer("multiShopService/API/getAllShopBaseInfosByAccountNo", "{\"code\":200,\"data\":{\"items\":["
                + "{\"id\":301,\"aId\":31,\"shopName\":\"Store A\"},{\"id\":302,\"aId\":32,\"shopName\":\"Store B\"}]}}");
        support.answer("multiShopService/API/shopLogin", "{\"code\":200,\"data\":{\"aId\":32,\"shopId\":302,"
                + "\"accountId\":9,\"accountNo\":\"carol\",\"accountName\":\"Carol\",\"shopName\":\"Store B\"}}");
        LoginActivity login = open("carol", "pw3");
        chooseType(login, "旺店账号");
        // Opening the store picker requests the account's stores, with the typed name as
        // accountNo, before any login is sent.
        login.findViewById(R.id.tv_changeStore).performClick();
        assertEquals("carol", support.params("multiShopService/API/getAllShopBaseInfosByAccountNo").getString("accountNo"));
        // Waits until the store dialog is showing, since pick works on the most recent dialog.
        UserTestSupport.idleUntil(() -> login.getWindow() != null && isDialogShowing());
        UserTestSupport.pick("Store B");
        // Picking a store only shows its name; nothing is sent until login is pressed.
        assertEquals("Store B", ((TextView) login.findViewById(R.id.tv_storeName)).getText().toString());
        login.findViewById(R.id.btnLogin).performClick();

        Intent storeMain = UserTestSupport.nextStarted();
        assertEquals("com.wellatra.multipleshop.activity.MultiStoreMainActivity", storeMain.getComponent().getClassName());
        // The chosen store travels to the store main screen as the serializable chooseedStore
        // extra.
        assertEquals("Store B", ((LoginStoreVo) storeMain.getSerializableExtra("chooseedStore")).shopName);
        JSONObject sent = support.params("multiShopService/API/shopLogin");
        // shopLogin sends the picked store's aId 32 and its id 302 as shopId, with the typed
        // account and password.
        assertEquals(32, sent.getInt("aId"));
        assertEquals(302, sent.getInt("shopId"));
        assertEquals("carol", sent.getString("accountNo"));
        assertEquals("pw3", sent.getString("password"));
        // Type 2 and msAccountInfo are both set in the background; the wait needs both before
        // shopId is read.
        UserTestSupport.idleUntil(() -> SharedPreferencesUtils.getIntOrDefault(app, "key_user_typy_common", 0) == 2
                && MCSApplication.getInstance().getUserInfo().msAccountInfo != null);
        assertEquals(302, MCSApplication.getInstance().getUserInfo().msAccountInfo.shopId);
        assertNull(SharedPreferencesUtils.getString2("password"));
    }

    /**
     * True only while a dialog has been created and is still showing.
     */
    private static boolean isDialogShowing() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void distributorLoginChoosesTheIdentityAndOpensTheDistributionHome() throws Exception {
        // loginFX answers with an array of identities; the second one (aid 42, fid 402) is the one
        // tapped later.
        support.answer("userService/API/loginFX", "{\"code\":200,\"data\":["
                + "{\"userInfo\":{\"aid\":41,\"fid\":401,\"username\":\"sup1\"}},{\"userInfo\":{\"aid\":42,\"fid\":402,\"username\":\"sup2\"}}]}");
        support.answer("userService/API/getFXUserToken", "{\"code\":200,\"data\":{\"token\":\"fxtok\",\"md5Key\":\"fxkey\"}}");
        LoginActivity login = open("dave", "pw4");
        chooseType(login, "分销员账号");
        login.findViewById(R.id.btnLogin).performClick();

        // The distributor login leads to the identity chooser rather than straight to a home
        // screen.
        Intent choose = UserTestSupport.nextStarted();
        assertEquals(DistributionChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("dave", support.params("userService/API/loginFX").getString("userName"));
        // the type and the session are saved in the background: the identities must outlive that
        UserTestSupport.idleUntil(() -> SharedPreferencesUtils.getIntOrDefault(app, "key_user_typy_common", 0) == 3
                && SharedPreferencesUtils.getString2("key_user_info") != null);
        // Opened only after the background save above has finished.
        DistributionChooseActivity chooser = UserTestSupport.open(DistributionChooseActivity.class, choose);
        android.widget.ListView list = (android.widget.ListView) chooser.findViewById(R.id.lv);
        // Taps row 1, the identity with aid 42 and fid 402.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("com.wellatra.businessdistribution.verification.activity.FxMainActivity",
                UserTestSupport.nextStarted().getComponent().getClassName());
        // The token request repeats the typed credentials together with the chosen identity's aid
        // and fid.
        JSONObject sent = support.params("userService/API/getFXUserToken");
        assertEquals(42, sent.getInt("aid"));
        assertEquals(402, sent.getLong("fid"));
        assertEquals("dave", sent.getString("userName"));
        assertEquals("pw4", sent.getString("passWord"));
        // The identity's token is the one saved, and the distribution account becomes aid 42.
        assertEquals("fxtok", SharedPreferencesUtils.getString2("token"));
        assertEquals(42, MCSApplication.getInstance().getUserInfo().distributionVo.aid);
    }

    @Test
    public void emptyFieldsAndAMultiStoreLoginWithoutAStoreAreRefusedWithoutARequest() {
        // Empty user name: refused with a toast before any request is built.
        LoginActivity login = open("", "pw");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.User_name_cannot_be_empty), UserTestSupport.lastToast());

        ((EditText) login.findViewById(R.id.etUsername)).setText("alice");
        ((EditText) login.findViewById(R.id.etPwd)).setText("");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.Password_cannot_be_empty), UserTestSupport.lastToast());

        ((EditText) login.findViewById(R.id.etPwd)).setText("pw");
        // Multi-store type with both fields filled but no store picked.
        chooseType(login, "旺店账号");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("请选择门店!", UserTestSupport.lastToast());
        // None of the three refusals reached the backend, and the screen stays open.
        assertTrue(support.backend.requests().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aServerRefusalShowsItsPromptAndStaysOnTheLogin() throws Exception {
        // Code 500 with a promptInfo: that prompt is the toast the test waits for.
        support.answer("userService/API/loginKF", "{\"code\":500,\"promptInfo\":\"账号或密码错误\"}");
        LoginActivity login = open("alice", "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // Confirms the login request was actually sent, so the toast below comes from the server's
        // reply and not from a local check.
        support.request("userService/API/loginKF");
        UserTestSupport.idleUntil(() -> "账号或密码错误".equals(UserTestSupport.lastToast()));

        assertFalse(login.isFinishing());
        // No next screen was started after the refusal.
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLoginReplyThatIsUnreadableOrWithoutItsDataShowsAnErrorAndStaysOnTheLogin() {
        LoginActivity login = open("alice", "secret");
        // One reply that is not JSON and one with code 200 but no data; both must end in a toast
        // with the screen left open.
        for (String reply : new String[] {"<html>busy</html>", "{\"code\":200}"}) {
            // Clears earlier toasts so each round waits for a toast of its own, not the previous
            // round's.
            ShadowToast.reset();
            support.answer("userService/API/loginKF", reply);
            login.findViewById(R.id.btnLogin).performClick();
            UserTestSupport.idleUntil(() -> UserTestSupport.lastToast() != null);
            // No view with id prsImageView may remain in the screen once the error shows.
            assertNull(login.findViewById(R.id.prsImageView));
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void aSavedLoginTypeOfTheWrongKindFallsBackToTheSingleStoreLogin() {
        // Stores the type as the string 2 directly in the sp_base file, bypassing the int helpers;
        // the screen must not treat it as type 2 and instead falls back to the single-store type
        // with the store row hidden.
        app.getSharedPreferences("sp_base", Context.MODE_PRIVATE).edit().putString("key_user_typy_common", "2").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(login.getString(R.string.weimeng_account), ((TextView) login.findViewById(R.id.tvAccountTypeDes)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.ll_multiStore).getVisibility());
    }
}
