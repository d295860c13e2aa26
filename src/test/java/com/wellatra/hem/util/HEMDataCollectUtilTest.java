package com.wellatra.hem.util;

import static com.wellatra.hem.HEMTestSupport.await;
import static com.wellatra.hem.HEMTestSupport.flush;
import static com.wellatra.hem.HEMTestSupport.strategy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellatra.hem.HEMTestSupport;
import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMQueryManager;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.http.HEMHttpClient;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.stubs.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class HEMDataCollectUtilTest {
    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendStandIn();
        // reset must come before the backend is told what to answer, so that every test starts
        // from empty tables and the default singletons.
        HEMTestSupport.reset(app, backend);
        // The config answer carries commonId "c-1"; fetchConfig waits for exactly this value to
        // know the request has been handled.
        backend.answer("/getConfig", "{\"code\":{\"errcode\":0},\"data\":{\"commonId\":\"c-1\"}}");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Flushes pending writes first, then reads every stored network sample with a null filter, so
     * earlier rows in the same test are included too.
     */
    private List<HEMPostNetModel.HEMNetDataModel> perf() throws Exception {
        flush();
        return HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class).getList(HEMPostNetModel.HEMNetDataModel.class, null);
    }

    /**
     * Builds a finished POST call with fixed sizes. The request body {"a":1} is 7 bytes and the
     * response body {"b":22} is 8 bytes, which are the requestByte and responseByte values
     * asserted later. The code is 500 and the globalTicket header is "ticket-1", which should come
     * back as requestId.
     */
    private static Response post(String url) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}")).build();
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(500).message("x")
                .header("globalTicket", "ticket-1")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"b\":22}")).build();
    }

    private void fetchConfig() throws Exception {
        HEMQueryManager.getInstance().queryConfigCommon("WellatraHelper");
        // Waiting until the dispatcher has no running calls as well ensures the sample of this
        // config request, if one is taken, has been handed off before the rows are read.
        await(() -> "c-1".equals(HEMApp.getInstance().mCommonId)
                && HEMHttpClient.Instance().client.dispatcher().runningCallsCount() == 0);
    }

    @Test
    public void nothingIsStoredWhileTheStrategyLeavesCollectionOff() throws Exception {
        // Only crash collection is on, so network, WebView and interaction samples must all be
        // dropped.
        strategy("{\"collectStrategy\":{\"crash\":1}}");
        Response response = post("https://api.shop.example/storeapp/order");
        HEMDataCollectUtil.collectNetData(response.request(), response, System.currentTimeMillis());
        HEMDataCollectUtil.collectWebViewData(System.currentTimeMillis(), "https://shop.example/page", 0);
        HEMDataCollectUtil.collectMutualOperateData(System.currentTimeMillis(), "com.wellatra.mcs.MainActivity");
        assertEquals(0, perf().size());
    }

    @Test
    public void networkSamplesSkipGetsAndHemsOwnCallsUnlessApmSelfIsOn() throws Exception {
        strategy("{\"collectStrategy\":{\"network\":1}}");
        Request get = new Request.Builder().url("https://api.shop.example/storeapp/list").build();
        // A GET with no response; it must not appear among the stored rows.
        HEMDataCollectUtil.collectNetData(get, null, System.currentTimeMillis());
        Response response = post("https://api.shop.example/storeapp/order");
        // The start time is 50 ms in the past, so the stored responseTime must be at least 50.
        HEMDataCollectUtil.collectNetData(response.request(), response, System.currentTimeMillis() - 50);
        // With apmSelf off, this config request made by HEM itself must not add a row, so exactly
        // one row (the POST) is expected.
        fetchConfig();
        List<HEMPostNetModel.HEMNetDataModel> rows = perf();
        assertEquals(1, rows.size());
        assertEquals("https://api.shop.example/storeapp/order", rows.get(0).command);
        assertEquals(500, rows.get(0).code);
        assertEquals("ticket-1", rows.get(0).requestId);
        assertEquals(7, rows.get(0).requestByte);
        assertEquals(8, rows.get(0).responseByte);
        assertTrue(rows.get(0).responseTime >= 50);

        // Turning apmSelf on makes the next config request count; it becomes the second row and
        // carries its 200 status.
        strategy("{\"collectStrategy\":{\"network\":1,\"apmSelf\":1}}");
        fetchConfig();
        rows = perf();
        assertEquals(2, rows.size());
        assertEquals("https://apm.example/getConfig", rows.get(1).command);
        assertEquals(200, rows.get(1).code);
    }

    @Test
    public void theExceptionTableKeepsTheFiveNewestRecords() throws Exception {
        // Seven ANR records go in, but the table holds five. The survivors are "anr 2" to "anr 6",
        // oldest first, so the two oldest were dropped.
        for (int i = 0; i < 7; i++) {
            HEMDataCollectUtil.collectANRData("anr " + i, "stack");
        }
        flush();
        List<HEMPostExceptionModel> rows = HEMDBService.create(HEMPostExceptionModel.class)
                .getList(HEMPostExceptionModel.class, null);
        assertEquals(5, rows.size());
        assertEquals("anr 2", rows.get(0).message);
        assertEquals("anr 6", rows.get(4).message);
    }
}
