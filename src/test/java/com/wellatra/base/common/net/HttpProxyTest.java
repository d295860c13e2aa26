package com.wellatra.base.common.net;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.utils.MD5Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyTest {
    private BaseTestSupport support;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * onSuccess sets this so a test can check which thread delivered the result.
     */
    private Thread deliveredOn;

    private final Callback<String> callback = new Callback<String>() {
        @Override
        public String parseResponse(String responseTxt) {
            return responseTxt;
        }

        @Override
        public void onSuccess(String result, int requestCode) {
            deliveredOn = Thread.currentThread();
            results.add(result);
        }

        @Override
        public void onFailure(String error, int requestCode) {
            // Failures are stored as "failed " plus the error text, which keeps them apart from
            // successful bodies in the same list.
            results.add("failed " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.freshLocalBroadcasts();
        BaseTestSupport.signIn();
        SharedPreferencesUtils.saveString("token", "tk1");
        SharedPreferencesUtils.saveString("md5", "key1");
        // After resetKey, signing uses the md5 value saved just above, and the sign check below
        // depends on that.
        MD5Util.resetKey();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void postsJsonWithCommonFieldsTokenAndSignThenStatistics() throws Exception {
        support.backend.answer("/storeapp/kfService/API/recepFans", "{\"code\":200}").answer("/wm.js", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromType", 2);
        HttpProxy.with(app).url("kfService/API/recepFans").params(params).callback(callback).request();
        // The beacon is a request separate from the callback, so the test waits for both.
        await(() -> !results.isEmpty() && support.backend.last("/wm.js") != null);

        assertEquals("{\"code\":200}", results.get(0));
        assertSame(Looper.getMainLooper().getThread(), deliveredOn);
        RecordedRequest post = support.backend.last("/storeapp/kfService/API/recepFans");
        assertEquals("POST", post.getMethod());
        String body = post.getBody().readUtf8();
        JSONObject json = new JSONObject(body);
        assertEquals("android", json.getString("osType"));
        // cId 11, aId 22 and weimobid 33 are the cid, account aid and bid from signIn, so the
        // common fields come from the session, while the caller's params sit under param.
        assertEquals(11, json.getLong("cId"));
        assertEquals(22, json.getLong("aId"));
        assertEquals(33, json.getLong("weimobid"));
        assertEquals(2, json.getJSONObject("param").getInt("fromType"));
        assertEquals("tk1", post.getHeader("token"));
        // sign is the MD5 of the exact body text followed by the key, so here it is body + "key1".
        // %032x writes it as 32 hex digits and restores leading zeros that BigInteger drops.
        byte[] digest = MessageDigest.getInstance("MD5").digest((body + "key1").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), post.getHeader("sign"));
        // the statistics beacon reports the path just posted
        assertEquals("kfService_API_recepFans", support.backend.last("/wm.js").getRequestUrl().queryParameter("elementid"));
    }

    @Test
    public void queryValuesReachTheServerAsGiven() throws Exception {
        support.backend.answer("/storeapp/reserve/reserveList", "{\"code\":200}");
        HashMap<String, Object> params = new HashMap<>();
        // The value holds &, =, a space and a non-ASCII character, and each has to be
        // percent-encoded for it to arrive as one unchanged value.
        params.put("name", "Ann & Bob=1 店");
        HttpProxy.with(app).setUrl("reserve/reserveList").setParams(params).setCallback(callback).execute();
        await(() -> !results.isEmpty());

        assertEquals("Ann & Bob=1 店", support.backend.last("/storeapp/reserve/reserveList").getRequestUrl().queryParameter("name"));
    }

    @Test
    public void aSecondIdenticalRequestFromTheSameScreenIsDroppedWhileTheFirstIsPending() throws Exception {
        // The 3000 ms delay keeps the first request pending while the second one is issued.
        support.backend.answerSlowly("/storeapp/orderService/API/list", "{\"code\":200}", 3000).answer("/wm.js", "");
        org.robolectric.android.controller.ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        BaseActivity screen = controller.get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        HttpProxy.newBuilder(screen).setPath("orderService/API/list").addParams(params).setCallback(callback).executeIfNetworkAvailable();
        await(() -> support.backend.last("/storeapp/orderService/API/list") != null);
        // Same screen, path and params as the pending request, so this one is dropped rather than
        // sent.
        HttpProxy.newBuilder(screen).setPath("orderService/API/list").addParams(params).setCallback(callback).executeIfNetworkAvailable();
        await(() -> results.size() == 1 && screen.mTags.isEmpty());
        // The sleep and idle give a second request or delivery time to show up before the requests
        // are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        int posts = 0;
        for (RecordedRequest r : support.backend.requests()) {
            posts += r.getPath().startsWith("/storeapp/orderService/API/list") ? 1 : 0;
        }
        assertEquals(1, posts);
        assertEquals(1, results.size());
        controller.destroy();
    }

    @Test
    public void sessionCodesOpenTheLogoutDialogInsteadOfTheCallbackOnce() throws Exception {
        // Code 1007 is handled as a session code: the proxy opens DialogActivity with type 2 and
        // the server's promptInfo as its description, and the callback is never called.
        support.backend.answer("/storeapp/userService/API/info", "{\"code\":1007,\"promptInfo\":\"账号已在别处登录\"}").answer("/wm.js", "");
        HttpProxy.with(app).url("userService/API/info").callback(callback).request();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("com.wellatra.mcs.activity.DialogActivity", dialog.getComponent().getClassName());
        assertEquals(2, dialog.getIntExtra("type", 0));
        assertEquals("账号已在别处登录", dialog.getStringExtra("description"));
        assertTrue(results.isEmpty());
        // the dialog's "sure" logs out and opens the login screen
        android.app.Activity shown = Robolectric.buildActivity(com.wellatra.mcs.activity.DialogActivity.class, dialog).setup().get();
        shown.findViewById(com.wellatra.base.R.id.tvSure).performClick();
        assertEquals("com.wellatra.user.activity.LoginActivity", shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!com.wellatra.base.utils.UserInfoUtils.isLoggedIn());

        // once the dialog has been shown (it sets the flag), a second rejection opens nothing
        await(() -> SharedPreferencesUtils.getString2("token") == null); // the logout's reset has run
        SharedPreferencesUtils.saveBoolean(app, "key_is_show_logout_dialog", true);
        HttpProxy.with(app).url("userService/API/info").callback(callback).request();
        // Waiting until two userService requests have arrived ensures the second answer has been
        // handled before the test checks that nothing opened.
        await(() -> support.backend.requests().stream().filter(r -> r.getPath().startsWith("/storeapp/userService")).count() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void otherCodesReachTheCallbackAndHttpErrorsFail() throws Exception {
        support.backend.answer("/storeapp/a/API/ok", "{\"code\":500,\"promptInfo\":\"x\"}").answer("/wm.js", "");
        HttpProxy.with(app).url("a/API/ok").callback(callback).request();
        HttpProxy.with(app).url("a/API/missing").callback(callback).request();
        await(() -> results.size() == 2);
        assertTrue(results.contains("{\"code\":500,\"promptInfo\":\"x\"}"));
        assertTrue(results.contains("failed 404"));

        // no server at all: the generic notice
        support.backend.shutdown();
        HttpProxy.with(app).url("a/API/ok").callback(callback).request();
        await(() -> results.size() == 3);
        assertEquals("failed " + app.getString(com.example.jing.netandimgengine.R.string.failed_request_notice), results.get(2));
    }
}
