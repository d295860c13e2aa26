/*
 * Robolectric tests for the data overview screen and its ChartView, with account 88 signed in and
 * OkHttpUtils.sharedClient pointed at a BackendStandIn. The overview fills four cards from one
 * reply, and a tap on a card starts that card's chart activity, which the test builds from the
 * started intent. A reply that is not JSON must still clear the loading view, and ChartView, laid
 * out by hand, maps a tap to the column nearest its x position.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.RequestURL;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.widget.ChartView;
import com.wellatra.stubs.BackendStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data overview's four cards, and a card opening its chart. */
@RunWith(RobolectricTestRunner.class)
public class MainChartActivityTest {
    /**
     * Built from RequestURL.MAIN_CHART_DATA, so the path follows that constant.
     */
    private static final String OVERVIEW = "/storeapp/" + RequestURL.MAIN_CHART_DATA;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Pumps the main looper in 10 ms steps for up to 1500 rounds (at least 15 s of sleep) until
     * the condition holds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void showsTheOverviewAndOpensTheRevenueChart() throws Exception {
        backend.answer(OVERVIEW, "{\"code\":200,\"data\":{\"totalRevenue\":128.5,\"orders\":9,\"uv\":300,\"pv\":900,\"addFans\":4}}");
        MainChartActivity screen = Robolectric.buildActivity(MainChartActivity.class).setup().get();
        TextView revenue = (TextView) screen.findViewById(R.id.civ_revenue).findViewById(R.id.tv_chartValue);
        // The revenue card prefixes ¥ to totalRevenue 128.5; waiting on it means the reply has
        // been applied.
        idleUntil(() -> revenue.getText().toString().equals("¥128.5"));
        assertEquals("88", backend.last(OVERVIEW).getRequestUrl().queryParameter("aId"));
        assertEquals("9", ((TextView) screen.findViewById(R.id.civ_order).findViewById(R.id.tv_chartValue)).getText().toString());
        // The flow card shows uv (300), not pv (900); the account card shows addFans.
        assertEquals("300", ((TextView) screen.findViewById(R.id.civ_flow).findViewById(R.id.tv_chartValue)).getText().toString());
        assertEquals("4", ((TextView) screen.findViewById(R.id.civ_account).findViewById(R.id.tv_chartValue)).getText().toString());

        screen.findViewById(R.id.civ_revenue).findViewById(R.id.ll_civ).performClick();
        // getNextStartedActivity takes the intent out of the queue, so the loop below reads only
        // the intents of its own clicks.
        assertEquals(RevenueChartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // each chart opens on its week tab; the revenue chart's month tab takes over from it
        Activity revenueChart = null;
        for (int card : new int[]{R.id.civ_revenue, R.id.civ_order, R.id.civ_flow, R.id.civ_account}) {
            screen.findViewById(card).findViewById(R.id.ll_civ).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // The chart class is taken from the intent's component, so each card's own activity is
            // built with its extras.
            Activity chart = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertTrue(opened.getComponent().getClassName(), chart.findViewById(R.id.tv_queryWeek).isSelected());
            // Keeps the first chart built, the revenue chart, since the revenue card comes first
            // in the array.
            revenueChart = revenueChart == null ? chart : revenueChart;
        }
        revenueChart.findViewById(R.id.tv_queryMonth).performClick();
        assertTrue(revenueChart.findViewById(R.id.tv_queryMonth).isSelected());
        assertTrue(!revenueChart.findViewById(R.id.tv_queryWeek).isSelected());
    }

    @Test
    public void aReplyThatIsNotJsonEndsTheLoading() throws Exception {
        backend.answer(OVERVIEW, "<html>busy</html>");
        MainChartActivity screen = Robolectric.buildActivity(MainChartActivity.class).setup().get();
        // The loading view, prsImageView, has to leave the hierarchy even though the reply cannot
        // be parsed.
        idleUntil(() -> screen.findViewById(R.id.prsImageView) == null);
    }

    /** Columns 15, 190, 365 … (1080 wide, 15 px margins): x 300 is nearer the third than the second. */
    @Test
    public void aTapSelectsTheNearestColumn() {
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
        // Measure and layout give the view its 1080 x 400 size, which the column positions depend
        // on.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 400);
        chart.setData(new double[][]{{1, 2, 3, 4, 5, 6, 7}}, ChartView.CHART_TYPE_REVENUE);
        int[] picked = {-1};
        // A one-slot array lets the lambda record the position; -1 stays if no click is reported.
        chart.setOnItemClickListener(position -> picked[0] = position);
        // Down then up at x 300 forms a tap; seven columns over 1050 px are 175 px apart, so 300
        // is 110 px from column 1 at 190 and 65 px from column 2 at 365.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 10, 0));
        assertEquals(2, picked[0]);
    }
}
