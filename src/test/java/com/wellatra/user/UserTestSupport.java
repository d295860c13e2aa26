package com.wellatra.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.stubs.BackendStandIn;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The backend stand-in wired into the app's client, and waiting for the app's background work. */
public class UserTestSupport {
    public final BackendStandIn backend;
    private final okhttp3.OkHttpClient appClient;

    public UserTestSupport() throws Exception {
        // The support library keeps one LocalBroadcastManager per process: screens of an earlier test would get this test's broadcasts.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend = new BackendStandIn();
        appClient = OkHttpUtils.sharedClient;
        OkHttpUtils.sharedClient = backend.client(appClient);
    }

    public UserTestSupport answer(String path, String json) {
        backend.answer("/storeapp/" + path, json);
        return this;
    }

    /** The request sent to this backend path (waits for it), or fails. */
    public RecordedRequest request(String path) {
        idleUntil(() -> backend.last("/storeapp/" + path) != null);
        return backend.last("/storeapp/" + path);
    }

    /** The caller's parameters of the request sent to this path: the POST body's "param", or the query. */
    public JSONObject params(String path) throws Exception {
        RecordedRequest r = request(path);
        if ("POST".equals(r.getMethod())) {
            return new JSONObject(r.getBody().readUtf8()).optJSONObject("param");
        }
        JSONObject o = new JSONObject();
        for (String name : r.getRequestUrl().queryParameterNames()) {
            o.put(name, r.getRequestUrl().queryParameter(name));
        }
        return o;
    }

    /** The next activity the app started (waits for it). */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the screen the intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses the sure button of the dialog on screen. */
    public static void sure() {
        ShadowDialog.getLatestDialog().findViewById(com.wellatra.base.R.id.tvSure).performClick();
        idle();
    }

    /** Clicks the row with this text in the dialog on screen. */
    public static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast the app showed, or null. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(com.wellatra.common.R.id.content_tip_id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                idle();
                Thread.sleep(10);
            }
            idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void shutdown() throws Exception {
        OkHttpUtils.sharedClient = appClient;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        backend.shutdown();
    }
}
