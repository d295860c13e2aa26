package com.wellatra.hem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMQueryManager;
import com.wellatra.hem.db.HEMLocationDBHelper;
import com.wellatra.hem.http.HEMHttpClient;
import com.wellatra.hem.http.HEMHttpHelper;
import com.wellatra.hem.model.strategy.HEMStrategyModel;
import com.wellatra.hem.util.HEMAsyncUtil;
import com.wellatra.hem.util.HEMJsonUtil;
import com.wellatra.hem.util.HEMSharedPreferencesManager;
import com.wellatra.stubs.BackendStandIn;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

/** Shared set-up for the HEM tests: clean HEM state, HEM's client pointed at the backend stand-in. */
public class HEMTestSupport {
    /**
     * Minimal success envelope with errcode 0 and no data.
     */
    public static final String OK = "{\"code\":{\"errcode\":0}}";
    /**
     * HEM's own client, captured once, so each reset wraps that client rather than a wrapper left
     * by an earlier test.
     */
    private static OkHttpClient hemClient;

    /** Clears HEM's static state, opens a fresh database and points HEM's client at the stand-in. */
    public static void reset(Application app, BackendStandIn backend) throws Exception {
        // Runs first so worker tasks left from a previous test finish before the state is cleared
        // under them.
        flush();
        if (hemClient == null) {
            hemClient = HEMHttpClient.Instance().client;
        }
        HEMHttpClient.Instance().client = backend.client(hemClient);
        HEMApp hem = HEMApp.getInstance();
        hem.appContext = app;
        hem.appKey = "WellatraHelper";
        hem.mCommonId = null;
        hem.mConfigStrategy = null;
        // Zeroing the last-upload and last-config times keeps one test's throttling window from
        // carrying into the next.
        HEMQueryManager.getInstance().mTimePreUploadNetInfo = 0;
        HEMQueryManager.getInstance().mTimePreUploadException = 0;
        HEMHttpHelper.mPreQueryConfigCommonTime = 0;
        HEMSharedPreferencesManager.init(app);
        HEMLocationDBHelper.initDB(app);
    }

    public static void strategy(String json) {
        // Parses the JSON into the in-memory strategy directly, bypassing the strategy fetch.
        HEMApp.getInstance().mConfigStrategy = HEMJsonUtil.json2Obj(json, HEMStrategyModel.class);
    }

    /** Waits until HEM's worker has run everything submitted so far. */
    public static void flush() throws Exception {
        // get() blocks the caller until the empty task has completed.
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds; the condition is checked once more than the
        // deadline, and a miss fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static JsonObject body(RecordedRequest request) {
        // The body buffer is cloned before reading, so the same recorded request can be parsed
        // again later.
        return new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    public static void network(Application app, int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type, for example TYPE_WIFI, as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }
}
