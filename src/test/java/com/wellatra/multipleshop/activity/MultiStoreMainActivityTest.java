/*
 * Runs the app from its launcher into the multi-store home under Robolectric, with a saved login
 * of type 2 and a scripted backend answer for the home statistics. Each test saves the session
 * before the splash screen starts. startFromSplash then expects the splash to route to the home
 * activity, and it starts that activity from the routed intent. The first test checks that the
 * counters come from the statistics response and that the granted rights fill the function grid in
 * a fixed order. The second checks that an empty rights list blanks the grid, shows dashes in the
 * counters and starts no screen.
 */
package com.wellatra.multipleshop.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.activity.SplashActivity;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.activity.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MultiStoreMainActivityTest {
    /**
     * Robolectric's application context, used both for the preference writes and for the shadowOf
     * lookups of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the mock backend, which answers by path and records requests. A new one is built for
     * each test in setUp.
     */
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        // Marks both guide pages as seen before any activity starts, as MsTestSupport.storeSession
        // also does.
        SharedPreferencesUtils.saveBoolean(app, "key_guide_page", true);
        SharedPreferencesUtils.saveBoolean(app, "key_is_showed_guide_page_current_version", true);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the support built in setUp, so no test reuses another's backend.
        support.close();
    }

    /** A saved multi-store session (login type 2) with the given rights codes. */
    private void savedStoreSession(String auths) {
        // Stores login type 2 under the key as it is spelled. This must run before
        // startFromSplash, because the test expects the splash to route by the saved session.
        SharedPreferencesUtils.putInt(app, "key_user_typy_common", 2);
        // auths is spliced in raw, so it must already be a JSON array text such as "[1,62]". "[]"
        // gives a session with no rights.
        SharedPreferencesUtils.saveString("key_user_info",
                "{\"aId\":3001,\"shopId\":5,\"accountNo\":\"m01\",\"shopName\":\"示例门店\",\"auths\":" + auths + "}");
    }

    /** Runs the launcher and opens the screen it routes to. */
    private MultiStoreMainActivity startFromSplash() {
        // setup() takes the splash through create, start and resume, so its routing begins.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper clock by 1500 ms and runs the tasks due by then, so routing
        // posted with a delay up to that long has happened.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Started intents with no component are skipped, and the first explicit intent is taken as
        // the route.
        while (next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MultiStoreMainActivity.class.getName(), next.getComponent().getClassName());
        // The routed intent is passed on, so the home gets whatever extras the splash set.
        return Robolectric.buildActivity(MultiStoreMainActivity.class, next).setup().get();
    }

    @Test
    public void savedStoreSessionOpensTheHomeWithCountersAndTheGrantedCells() throws Exception {
        // Six rights codes give six grid cells, whose order is checked against titles below.
        savedStoreSession("[1,62,81,82,83,312]");
        // Only the statistics path is answered. soldOutGoodsCount is sent, but no view for it is
        // asserted.
        support.backend.answer("/storeapp/multiShopService/API/getShopIndexStatistic",
                "{\"code\":200,\"data\":{\"toBeShippedCount\":7,\"soldOutGoodsCount\":1,\"verifications\":4}}");

        final MultiStoreMainActivity main = startFromSplash();
        final TextView waitSend = (TextView) main.findViewById(R.id.tvNumWaitSend);
        // The counter fills only after the response is handled on the main thread, so await polls
        // until it reads 7.
        await(() -> "7".equals(waitSend.getText().toString()));
        assertEquals("4", ((TextView) main.findViewById(R.id.tvNumWaitDestroy)).getText().toString());
        // Confirms the counters followed a real request to the statistics path.
        RecordedRequest request = support.backend.last("/storeapp/multiShopService/API/getShopIndexStatistic");
        assertNotNull(request);

        // ablMongShop is the grid holding one child per function cell.
        ViewGroup cells = (ViewGroup) main.findViewById(R.id.ablMongShop);
        assertEquals(6, cells.getChildCount());
        String[] titles = {"收银台", "自提核销", "优惠券核销", "订单管理", "财务明细", "门店设置"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) cells.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }

        // the "order management" cell opens the order list
        cells.getChildAt(3).performClick();
        // Index 3 of titles is 订单管理. The started activity is read straight after the click with no
        // idling, so the cell must start the order list synchronously.
        assertEquals(OrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutRightsTheCellsStayBlankAndTheCountersShowDashes() throws Exception {
        // An empty rights array, so no cell gets a function.
        savedStoreSession("[]");
        // The answer still carries counts 7 and 4. Dashes in the counters therefore come from the
        // missing rights, not from a missing response.
        support.backend.answer("/storeapp/multiShopService/API/getShopIndexStatistic",
                "{\"code\":200,\"data\":{\"toBeShippedCount\":7,\"verifications\":4}}");

        MultiStoreMainActivity main = startFromSplash();
        // Waits until the request is recorded, then idles 200 ms more so its callback has run
        // before the counters are read.
        await(() -> support.backend.last("/storeapp/multiShopService/API/getShopIndexStatistic") != null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        final TextView waitSend = (TextView) main.findViewById(R.id.tvNumWaitSend);
        await(() -> "--".equals(waitSend.getText().toString()));
        assertEquals("--", ((TextView) main.findViewById(R.id.tvNumWaitDestroy)).getText().toString());
        ViewGroup cells = (ViewGroup) main.findViewById(R.id.ablMongShop);
        View first = cells.getChildAt(0);
        // The grid still has cells, but their names are empty.
        assertEquals("", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // a blank cell opens nothing; the pending counter opens nothing without the order right
        first.performClick();
        main.findViewById(R.id.llWaitSendGoods).performClick();
        // Drains every remaining started intent. Each must lack a component, so neither click
        // opened a screen.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            assertEquals(null, started.getComponent());
        }
    }
}
