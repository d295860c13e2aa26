/*
 * Tests how HEMQueryManager handles upload replies: which reply codes keep or drop the stored
 * samples and when the commonId is fetched again. setUp resets HEM with commonId c-1 and a
 * web-view strategy. It stores one crash row and one web-page row and waits for both writes. Each
 * test passes the stored rows to a commit method, waits for HEM's HTTP calls to end, and checks
 * recorded request counts and table sizes.
 */
package com.wellatra.hem.core;

import static com.wellatra.hem.HEMTestSupport.await;
import static com.wellatra.hem.HEMTestSupport.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.wellatra.hem.HEMTestSupport;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.http.HEMHttpClient;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.util.HEMDataCollectUtil;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HEMQueryManagerTest {
    private BackendStandIn backend;
    /**
     * Both singleton handles are taken at construction, before setUp runs reset.
     */
    private final HEMQueryManager queryManager = HEMQueryManager.getInstance();
    private final HEMDBService exceptions = HEMDBService.create(HEMPostExceptionModel.class);

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BackendStandIn();
        HEMTestSupport.reset(app, backend);
        HEMApp.getInstance().mCommonId = "c-1";
        // webView 1 is needed for the web-page sample in setUp to be stored at all.
        HEMTestSupport.strategy("{\"collectStrategy\":{\"webView\":1}}");
        HEMDataCollectUtil.collectCrashData("java.lang.RuntimeException", "stack");
        HEMDataCollectUtil.collectWebViewData(System.currentTimeMillis(), "https://shop.example/a", 0);
        flush();
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    private List<HEMPostExceptionModel> storedExceptions() {
        return HEMDBService.create(HEMPostExceptionModel.class).getList(HEMPostExceptionModel.class, null);
    }

    private void idle() throws Exception {
        // HEM's calls are asynchronous; an idle dispatcher means every started request has
        // completed.
        await(() -> HEMHttpClient.Instance().client.dispatcher().runningCallsCount() == 0);
    }

    /**
     * Counts the recorded requests whose path matches exactly.
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest request : backend.requests()) {
            n += request.getPath().equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void anExpiredCommonIdKeepsTheSamplesAndIsFetchedAgainAtMostEverySixSeconds() throws Exception {
        // errcode 4 is the reply that marks the commonId as expired.
        backend.answer("/postAppException", "{\"code\":{\"errcode\":4,\"errmsg\":\"expired\"}}");
        backend.answer("/getConfig", "{\"code\":{\"errcode\":0},\"data\":{\"commonId\":\"c-2\"}}");
        queryManager.commitAppExceptionData(storedExceptions());
        // The first expired reply fetches the config again, which replaces c-1 with c-2 while the
        // crash row stays stored.
        await(() -> "c-2".equals(HEMApp.getInstance().mCommonId));
        idle();
        assertEquals(1, exceptions.getTableCount());

        // A second expired reply within the window named by the test clears the commonId without
        // fetching the config again, so only one config request is recorded.
        queryManager.commitAppExceptionData(storedExceptions());
        await(() -> HEMApp.getInstance().mCommonId == null);
        idle();
        assertEquals(1, count("/getConfig"));

        // without a commonId nothing is posted
        queryManager.commitAppExceptionData(storedExceptions());
        idle();
        // Only the first two commits were posted; the third, made with no commonId, sent nothing
        // and the row is still stored.
        assertEquals(2, count("/postAppException"));
        assertEquals(1, exceptions.getTableCount());
    }

    @Test
    public void otherFailuresDropTheSentSamplesButANetworkErrorKeepsThem() throws Exception {
        // errcode 5 is a failure other than expiry, and the perf rows that were sent are deleted.
        backend.answer("/postAppPerf", "{\"code\":{\"errcode\":5,\"errmsg\":\"bad\"}}");
        HEMDBService perf = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
        queryManager.commitAppNetInfoData(perf.getList(HEMPostNetModel.HEMNetDataModel.class, null));
        await(() -> perf.getTableCount() == 0);

        backend.shutdown();
        queryManager.commitAppExceptionData(storedExceptions());
        idle();
        assertEquals(1, exceptions.getTableCount());
    }

    @Test
    public void aFailedConfigAsksForNoStrategy() throws Exception {
        HEMApp.getInstance().mCommonId = null;
        backend.answer("/getConfig", "{\"code\":{\"errcode\":1,\"errmsg\":\"unknown app\"}}");
        queryManager.queryConfigCommon("WellatraHelper", true);
        await(() -> backend.last("/getConfig") != null);
        idle();
        // A config reply with a non-zero errcode leads to no strategy request and leaves the
        // commonId unset.
        assertNull(backend.last("/getStrategy"));
        assertNull(HEMApp.getInstance().mCommonId);
    }
}
