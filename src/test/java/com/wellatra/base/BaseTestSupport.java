package com.wellatra.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Points the app at the backend stand-in, signs a user in, and waits for work on the app's threads. */
public class BaseTestSupport {
    public final BackendStandIn backend;
    private final OkHttpClient original = OkHttpUtils.sharedClient;

    public BaseTestSupport() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(original);
    }

    /** A signed-in user as the login stores it (cid 11, account aid 22). */
    public static UserInfoVO signIn() throws Exception {
        UserInfoVO user = UserInfoVO.buildBeanFromJson(new org.json.JSONObject(
                "{\"cid\":11,\"bid\":33,\"paIdentity\":\"Ann\",\"accountManagerVO\":{\"aid\":22,\"isAuth\":1}}"));
        MCSApplication.getInstance().setUserInfo(user);
        return user;
    }

    /**
     * The local broadcast manager is a process-wide singleton: screens left open by earlier tests (under an earlier
     * application) would still receive this test's broadcasts. A new one starts clean.
     */
    public static void freshLocalBroadcasts() throws Exception {
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public void close() throws Exception {
        OkHttpUtils.sharedClient = original;
        backend.shutdown();
    }
}
