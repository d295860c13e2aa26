package com.wellatra.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UserInfoVO;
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

/** An account holding several stores chooses which one to act as, from the login or the Mine page. */
@RunWith(RobolectricTestRunner.class)
public class AccountChooseActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void aMultiAccountLoginChoosesTheStoreAndOpensTheMainScreen() throws Exception {
        // The reply lists two public accounts and the test expects this login to lead to the
        // chooser; cid 7 and bid 8 must reappear in the switch request checked at the end.
        support.answer("userService/API/loginKF", "{\"code\":200,\"data\":{\"responseVo\":{\"cid\":7,\"bid\":8,\"publicAccountList\":["
                + "{\"aid\":11,\"accountName\":\"Store A\"},{\"aid\":12,\"accountName\":\"Store B\",\"hxAccount\":\"hx12\"}]}}}");
        // Registered up front so the switch request fired by the row tap further down already has
        // a success reply.
        support.answer("userService/API/editCustomerAccount", "{\"code\":200}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("alice");
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();

        // nextStarted idles the main looper every 10 ms, for up to 20 seconds, until the login's
        // reply has been handled and a next screen has been started.
        Intent choose = UserTestSupport.nextStarted();
        assertEquals(AccountChooseActivity.class.getName(), choose.getComponent().getClassName());
        // True marks the login path; the Mine-page test passes false and expects a result code
        // instead of a new main screen.
        assertTrue(choose.getBooleanExtra("isGoMain", false));
        // Built from the captured intent so the chooser receives the same extras the login put in.
        AccountChooseActivity chooser = UserTestSupport.open(AccountChooseActivity.class, choose);
        ListView list = (ListView) chooser.findViewById(R.id.lv);
        // Row 1 is Store B (aid 12, hxAccount hx12); position 1 and id 1 mimic a tap on that row.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals("com.wellatra.mcs.activity.MainActivity", UserTestSupport.nextStarted().getComponent().getClassName());
        // params waits for the recorded request and parses the POST body's param object, or the
        // query string for other methods.
        JSONObject sent = support.params("userService/API/editCustomerAccount");
        // The request joins the tapped row's aid 12 with cid 7 and bid 8 taken from the login
        // reply.
        assertEquals(12, sent.getLong("aid"));
        assertEquals(7, sent.getLong("cid"));
        assertEquals(8, sent.getLong("bid"));
        // The chosen account becomes the current one in the app-wide user info, and its hxAccount
        // is copied to the top level.
        UserInfoVO user = MCSApplication.getInstance().getUserInfo();
        assertEquals(12, user.currentAccoutVO.aid);
        assertEquals("hx12", user.hxAccount);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void switchingFromTheMinePageReturnsOkAndARefusedSwitchSaysSo() throws Exception {
        // Seeds a session already acting as aid 11 with the same two accounts, so the chooser can
        // start without a login; aid 11 is expected back later as logoutAid.
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson("{\"cid\":7,\"bid\":8,\"accountManagerVO\":{\"aid\":11},"
                + "\"publicAccountList\":[{\"aid\":11,\"accountName\":\"Store A\"},{\"aid\":12,\"accountName\":\"Store B\"}]}"));
        Intent fromMine = new Intent(RuntimeEnvironment.getApplication(), AccountChooseActivity.class).putExtra("isGoMain", false);
        // Code 500 makes the first tap a refused switch.
        support.answer("userService/API/editCustomerAccount", "{\"code\":500,\"promptInfo\":\"no\"}");
        AccountChooseActivity chooser = UserTestSupport.open(AccountChooseActivity.class, fromMine);
        ListView list = (ListView) chooser.findViewById(R.id.lv);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Waits for the failure toast; after a refusal the current account must still be aid 11.
        UserTestSupport.idleUntil(() -> "账号切换失败".equals(UserTestSupport.lastToast()));
        assertEquals(11, MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        // The test relies on answering the same path again to replace the refusal with a success
        // for the second tap on the same row.
        support.answer("userService/API/editCustomerAccount", "{\"code\":200}");
        list.performItemClick(list.getChildAt(1), 1, 1);
        // From the Mine page the chooser ends itself with RESULT_OK rather than starting the main
        // screen.
        UserTestSupport.idleUntil(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // params reads the backend's last recorded request to this path, which is the successful
        // second tap.
        JSONObject sent = support.params("userService/API/editCustomerAccount");
        assertEquals(12, sent.getLong("aid"));
        // Besides the new aid, the switch names the account being left as logoutAid and sets
        // logoutSource to app.
        assertEquals(11, sent.getLong("logoutAid"));
        assertEquals("app", sent.getString("logoutSource"));
        assertEquals(12, MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
    }
}
