package com.wellatra.businessdistribution;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.wellatra.base.R;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.user.UserTestSupport;
import com.wellatra.user.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The way into the distribution screens: a distributor's login, as the app does it. The distribution
 * tests extend it for the stand-ins each case starts and shuts down.
 */
public class FxTestSupport {
    protected UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /** Logs in as the distributor with one identity (order and rights roles, a deliverer) and opens the home the login starts. */
    public static FxMainActivity loginToHome(UserTestSupport support) {
        return loginToHome(support, "{\"order\":1,\"activist\":1,\"sinceLiftVerification\":0}");
    }

    /** The same with the identity's role object given. */
    public static FxMainActivity loginToHome(UserTestSupport support, String role) {
        support.answer("userService/API/loginFX", "{\"code\":200,\"data\":[{\"userInfo\":{\"aid\":41,\"fid\":401,"
                + "\"username\":\"13800000000\",\"nickname\":\"Dave\",\"deliverId\":\"FX-Dave\",\"isDeliver\":1,"
                + "\"stateDesc\":\"正常\",\"accountType\":\"个人\"},\"role\":" + role + "}]}");
        support.answer("userService/API/getFXUserToken", "{\"code\":200,\"data\":{\"token\":\"fxtok\",\"md5Key\":\"fxkey\"}}");
        support.answer("fxNoticeService/API/getHomePageInfo",
                "{\"code\":200,\"data\":{\"toBeShippedOrderCount\":3,\"pendingReturnOrderCount\":2}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("dave");
        ((EditText) login.findViewById(R.id.etPwd)).setText("pw4");
        login.findViewById(R.id.tvChange).performClick();
        UserTestSupport.pick("分销员账号");
        login.findViewById(R.id.btnLogin).performClick();
        Intent home = UserTestSupport.nextStarted();
        assertEquals(FxMainActivity.class.getName(), home.getComponent().getClassName());
        return UserTestSupport.open(FxMainActivity.class, home);
    }
}
