package com.wellatra.hem.util;

import static com.wellatra.hem.HEMTestSupport.OK;
import static com.wellatra.hem.HEMTestSupport.await;
import static com.wellatra.hem.HEMTestSupport.flush;
import static com.wellatra.hem.HEMTestSupport.strategy;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;

import com.wellatra.hem.HEMTestSupport;
import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMQueryManager;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HEMUploadHelperTest {
    private BackendStandIn backend;
    private Application app;
    private final HEMQueryManager queryManager = HEMQueryManager.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendStandIn();
        HEMTestSupport.reset(app, backend);
        // Setting commonId directly lets uploads go ahead without first fetching the config.
        HEMApp.getInstance().mCommonId = "c-1";
        backend.answer("/postAppPerf", OK).answer("/postAppException", OK);
        strategy("{\"collectStrategy\":{\"webView\":1}}");
        HEMDataCollectUtil.collectWebViewData(System.currentTimeMillis(), "https://shop.example/a", 0);
        HEMDataCollectUtil.collectWebViewData(System.currentTimeMillis(), "https://shop.example/b", 0);
        HEMDataCollectUtil.collectCrashData("java.lang.RuntimeException", "stack");
        flush();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * startUpload is followed by flush so the work it queues has run before the timestamps are
     * checked.
     */
    private void upload() throws Exception {
        HEMUploadHelper.startUpload();
        flush();
    }

    @Test
    public void uploadsOnlyOnANetworkTheStrategyAllows() throws Exception {
        // Only Wi-Fi is allowed, so on a mobile connection both last-upload timestamps must stay
        // at 0, meaning nothing was attempted.
        strategy("{\"reportStrategy\":{\"onwifi\":1}}");
        HEMTestSupport.network(app, ConnectivityManager.TYPE_MOBILE);
        upload();
        assertEquals(0, queryManager.mTimePreUploadNetInfo);
        assertEquals(0, queryManager.mTimePreUploadException);

        HEMTestSupport.network(app, ConnectivityManager.TYPE_WIFI);
        upload();
        // After switching to Wi-Fi, both the performance and exception uploads must reach the
        // backend.
        await(() -> backend.last("/postAppPerf") != null && backend.last("/postAppException") != null);
    }

    @Test
    public void netSamplesWaitForReqSizeAndReqInterval() throws Exception {
        // Repeats WebView collection next to the report rules, so the sample collected later is
        // stored and brings the count up to reqSize 3.
        strategy("{\"collectStrategy\":{\"webView\":1},\"reportStrategy\":{\"on4g\":1,\"reqSize\":3,\"reqInterval\":60000,\"exceptionInterval\":60000}}");
        HEMTestSupport.network(app, ConnectivityManager.TYPE_MOBILE);
        upload();
        // 2 stored net samples < reqSize 3: only the exceptions go
        assertEquals(0, queryManager.mTimePreUploadNetInfo);
        await(() -> backend.last("/postAppException") != null);

        HEMDataCollectUtil.collectWebViewData(System.currentTimeMillis(), "https://shop.example/c", 0);
        HEMDataCollectUtil.collectCrashData("java.lang.RuntimeException", "stack");
        // The network sample upload is backdated 1 s and the exception upload keeps its real time;
        // both are well inside their 60000 ms intervals.
        long netUpload = System.currentTimeMillis() - 1000;
        long exceptionUpload = queryManager.mTimePreUploadException;
        queryManager.mTimePreUploadNetInfo = netUpload;
        upload();
        // both within their intervals: neither upload starts
        assertEquals(netUpload, queryManager.mTimePreUploadNetInfo);
        assertEquals(exceptionUpload, queryManager.mTimePreUploadException);

        // 61000 ms ago is past reqInterval 60000, so the three stored samples (a, b and c) go out
        // in one perfList.
        queryManager.mTimePreUploadNetInfo = System.currentTimeMillis() - 61000;
        upload();
        await(() -> backend.last("/postAppPerf") != null);
        assertEquals(3, HEMTestSupport.body(backend.last("/postAppPerf")).getAsJsonObject("data")
                .getAsJsonArray("perfList").size());
    }
}
