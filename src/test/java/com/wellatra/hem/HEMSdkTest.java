package com.wellatra.hem;

import static com.wellatra.hem.HEMTestSupport.OK;
import static com.wellatra.hem.HEMTestSupport.await;
import static com.wellatra.hem.HEMTestSupport.body;
import static com.wellatra.hem.HEMTestSupport.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMCrashHandler;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.util.HEMDataCollectUtil;
import com.wellatra.hem.util.HEMSharedPreferencesManager;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The three HEM jobs, started as SplashActivity starts them: HEMSdk.Instance().initConfig(appKey, app). */
@RunWith(RobolectricTestRunner.class)
public class HEMSdkTest {
    private BackendStandIn backend;
    private Application app;
    /**
     * The process-wide handler found before the test, restored in tearDown so later tests see it
     * again.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so the wait for HEMCrashHandler only passes once the SDK has installed its own
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
        app = RuntimeEnvironment.getApplication();
        backend = new BackendStandIn();
        HEMTestSupport.reset(app, backend);
        // The same config reply serves every test, so a commonId of c-1 is always available.
        backend.answer("/getConfig", "{\"code\":{\"errcode\":0},\"data\":{\"commonId\":\"c-1\"}}");
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        backend.shutdown();
    }

    private void start(String strategy) throws Exception {
        // The given strategy is wrapped in the success envelope with errcode 0 under "data".
        backend.answer("/getStrategy", "{\"code\":{\"errcode\":0},\"data\":" + strategy + "}");
        HEMSdk.Instance().initConfig("WellatraHelper", app);
        // initConfig returns before its network work ends; the strategy being stored under
        // KEY_STRAGE marks that both fetches completed.
        await(() -> HEMSharedPreferencesManager.getString(HEMSharedPreferencesManager.KEY_STRAGE) != null);
    }

    @Test
    public void initConfigFetchesCommonIdThenStrategy() throws Exception {
        start("{\"collectStrategy\":{\"webView\":1,\"elapsedMax\":0},\"reportStrategy\":{\"onwifi\":1,\"reqSize\":5}}");

        assertEquals("c-1", HEMApp.getInstance().mCommonId);
        JsonObject config = body(backend.last("/getConfig"));
        // The config request carries the app key inside "data".
        assertEquals("WellatraHelper", config.getAsJsonObject("data").get("appKey").getAsString());
        JsonObject strategy = body(backend.last("/getStrategy"));
        // The strategy request carries the commonId from the config reply in its header, which
        // shows the strategy is fetched after the config.
        assertEquals("c-1", strategy.getAsJsonObject("header").get("commonId").getAsString());
        assertTrue(HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectWebView());
        // reqSize 5 from the reply is readable through the parsed strategy.
        assertEquals(5, HEMApp.getInstance().getConfigStrategy().getReportStrategy().getReqSize());
        // a zero stall limit means unset: 3 s in memory, the saved copy keeps what was received
        await(() -> HEMApp.getInstance().getConfigStrategy().getCollectStrategy().elapsedMax == 3000);
        assertTrue(HEMSharedPreferencesManager.getString(HEMSharedPreferencesManager.KEY_STRAGE).contains("\"elapsedMax\":0"));
    }

    @Test
    public void screensWebPagesAndCrashesAreStoredInTheDatabase() throws Exception {
        start("{\"collectStrategy\":{\"interactive\":1,\"webView\":1,\"crash\":1}}");
        // The crash handler is installed asynchronously after the strategy enables crash
        // collection.
        await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof HEMCrashHandler);

        // Creating and resuming a plain activity produces a screen sample whose command ends with
        // "Activity.onCreate" and whose type is 1.
        Robolectric.buildActivity(Activity.class).setup();
        // Backdating the start by 200 ms makes the recorded response time at least 200.
        HEMSdk.collectWebViewData(System.currentTimeMillis() - 200, "https://shop.example/page", 0);
        // Calling the installed handler directly records the crash without throwing on the test
        // thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The samples are written on HEM's worker, so flush waits for those writes before the
        // database is read.
        flush();

        List<HEMPostNetModel.HEMNetDataModel> perf = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class)
                .getList(HEMPostNetModel.HEMNetDataModel.class, null);
        // Rows come back in the order they were stored: the screen sample (type 1), then the web
        // page (type 2).
        assertEquals(2, perf.size());
        assertTrue(perf.get(0).command.endsWith("Activity.onCreate"));
        assertEquals(1, perf.get(0).type);
        assertEquals("https://shop.example/page", perf.get(1).command);
        assertEquals(2, perf.get(1).type);
        assertTrue(perf.get(1).responseTime >= 200);
        List<HEMPostExceptionModel> exceptions = HEMDBService.create(HEMPostExceptionModel.class)
                .getList(HEMPostExceptionModel.class, null);
        assertEquals(1, exceptions.size());
        assertEquals("Crash", exceptions.get(0).type);
        assertEquals("java.lang.IllegalStateException: boom", exceptions.get(0).message);
        // The stack trace is taken from an exception created in this test, so it names this class.
        assertTrue(exceptions.get(0).errorDetail.contains("HEMSdkTest"));
    }

    @Test
    public void storedSamplesAreUploadedWhenAScreenResumes() throws Exception {
        // A wifi connection is reported, matching the strategy's onwifi setting.
        HEMTestSupport.network(app, ConnectivityManager.TYPE_WIFI);
        backend.answer("/postAppPerf", OK).answer("/postAppException", OK);
        start("{\"collectStrategy\":{\"webView\":1,\"stuckDetail\":1},\"reportStrategy\":{\"onwifi\":1}}");
        HEMSdk.collectWebViewData(System.currentTimeMillis(), "https://shop.example/page", 0);
        // With stuckDetail on, a stall is stored as a STUCK exception whose detail is the given
        // stack text.
        HEMDataCollectUtil.collectBlockData("main thread blocked 4000ms", "at Main.run");
        flush();

        // A screen resuming is what triggers the upload of the stored samples.
        Robolectric.buildActivity(Activity.class).setup();
        await(() -> backend.last("/postAppPerf") != null && backend.last("/postAppException") != null);

        JsonObject perf = body(backend.last("/postAppPerf"));
        assertEquals("c-1", perf.getAsJsonObject("header").get("commonId").getAsString());
        assertEquals("https://shop.example/page", perf.getAsJsonObject("data").getAsJsonArray("perfList")
                .get(0).getAsJsonObject().get("command").getAsString());
        JsonObject exception = body(backend.last("/postAppException")).getAsJsonObject("data")
                .getAsJsonArray("exceptionList").get(0).getAsJsonObject();
        assertEquals("STUCK", exception.get("type").getAsString());
        assertEquals("at Main.run", exception.get("errorDetail").getAsString());
        // sent tables are emptied
        await(() -> HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class).getTableCount() == 0
                && HEMDBService.create(HEMPostExceptionModel.class).getTableCount() == 0);
    }
}
