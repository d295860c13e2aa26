/*
 * Robolectric tests for the self-pickup verification list, run against a BackendStandIn whose
 * client replaces OkHttpUtils.sharedClient, so each request the screen sends gets the JSON
 * registered for its path and is kept for later checks. Each test registers its answers, builds
 * CloseOrderActivity, whose list request goes out during setup, and pumps the main looper through
 * idleUntil until the reply reaches the views. They check the query sent, the rows and the detail
 * screen opened from them, an empty second page, and the error view.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The self-pickup orders waiting for verification, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class CloseOrderActivityTest {
    private static final String LIST = "/storeapp/ZTOrderService/API/ZTOrderList";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        // The client must be swapped before any activity is built, because the list request starts
        // inside setup().
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        // The screens read the signed-in account from MCSApplication; aid 88 must come back as the
        // aId query parameter.
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Each round runs the main looper's pending work and sleeps 10 ms, letting replies handled on
     * other threads post back; 1500 rounds mean at least 15 s before "timed out waiting" fails the
     * test.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * The id fills id, orderNo and openId, so order(2, ...) gives orderNo "ZT2"; status becomes
     * statusDescription, the text the row's status field shows.
     */
    private static String order(int id, String status) {
        return "{\"id\":" + id + ",\"orderNo\":\"ZT" + id + "\",\"openId\":\"o" + id + "\",\"activityType\":0,\"payTypeInt\":1,"
                + "\"createTime\":\"2026-12-01 10:00:00\",\"statusDescription\":\"" + status + "\",\"consigneeName\":\"王五\","
                + "\"consigneeTel\":\"13800000000\",\"realAmount\":12.5,\"deliveryFee\":0,"
                + "\"details\":[{\"itemName\":\"咖啡\",\"itemDescription\":\"大杯\",\"qty\":2,\"imageUrl\":\"\"}]}";
    }

    @Test
    public void listsTheUnverifiedOrdersAndOpensOneWithoutButtons() throws Exception {
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":[" + order(1, "待核销") + "," + order(2, "待核销") + "]}}");
        CloseOrderActivity screen = Robolectric.buildActivity(CloseOrderActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandablelistview_close_order);
        // The adapter can still be null just after setup, so the wait checks it before counting
        // groups.
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        HttpUrl request = backend.last(LIST).getRequestUrl();
        // Expected query: unverified orders only, page 1, DistributionType 2, and account 88 from
        // setUp.
        assertEquals("false", request.queryParameter("hxStatus"));
        assertEquals("1", request.queryParameter("pageIndex"));
        assertEquals("2", request.queryParameter("DistributionType"));
        assertEquals("88", request.queryParameter("aId"));

        // One more idle lets the list lay out its rows before they are read by child index.
        shadowOf(Looper.getMainLooper()).idle();
        // flat positions: group 0, its goods line, group 1, ...
        assertEquals("待核销", ((TextView) list.getChildAt(0).findViewById(R.id.textview_status)).getText().toString());
        assertEquals("咖啡", ((TextView) list.getChildAt(1).findViewById(R.id.textview_commodity_name)).getText().toString());
        // Flat position 1 is the first order's goods line, not a group header, and it still opens
        // the detail.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("close", detail.getStringExtra("enterType"));
        // The default of true makes this fail when showButton is missing as well as when it is
        // true.
        assertFalse(detail.getBooleanExtra("showButton", true));
    }

    /** Orders verified meanwhile leave the second page empty: the orders already shown stay, with no empty state. */
    @Test
    public void anEmptyNextPageKeepsTheOrdersShown() throws Exception {
        // Ten orders, ids 1 to 10, fill page one while totalCount 12 leaves two more to fetch.
        String page = IntStream.rangeClosed(1, 10).mapToObj(i -> order(i, "待核销")).collect(Collectors.joining(","));
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":12,\"items\":[" + page + "]}}");
        CloseOrderActivity screen = Robolectric.buildActivity(CloseOrderActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandablelistview_close_order);
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":[]}}");
        // text_tip sits in the list's footer; clicking its parent asks for page two, which is now
        // answered with no items.
        TextView tip = (TextView) list.findViewById(R.id.text_tip);
        ((View) tip.getParent()).performClick();
        // Either outcome ends the wait, so the assertions below, not a timeout, tell whether the
        // empty state appeared.
        idleUntil(() -> screen.findViewById(R.id.rl_no_data) != null || tip.getText().toString().equals(screen.getString(R.string.text_no_more)));
        assertEquals("2", backend.last(LIST).getRequestUrl().queryParameter("pageIndex"));
        View noData = screen.findViewById(R.id.rl_no_data);
        assertTrue(noData == null || !noData.isShown());
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
    }

    /** A list request the server fails leaves the loading state for the network error view. */
    @Test
    public void aFailedListRequestShowsTheErrorView() throws Exception {
        // No answer is registered for LIST here; the wait is the whole check and needs
        // rl_network_error both to exist and to be shown.
        CloseOrderActivity screen = Robolectric.buildActivity(CloseOrderActivity.class).setup().get();
        idleUntil(() -> screen.findViewById(R.id.rl_network_error) != null && screen.findViewById(R.id.rl_network_error).isShown());
    }
}
