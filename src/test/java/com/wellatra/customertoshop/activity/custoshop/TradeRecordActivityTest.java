/*
 * A Robolectric test opens the trade-record list, waits for the one stubbed order to show, checks
 * the list request and opens the order's detail screen from its row. The shown helper finds a
 * visible view by its text, because another tab asking the same path can hold the same text out of
 * sight. setUp signs in with the order-manager role, and tearDown closes screens before the
 * support object.
 */
package com.wellatra.customertoshop.activity.custoshop;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.CtsTests;
import com.wellatra.customertoshop.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeRecordActivityTest {
    private static final String ORDERS = "/storeapp/kldTradingRecordService/API/queryOrders";
    private static final String DETAIL = "/storeapp/kldTradingRecordService/API/getOrderByNo";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        CtsTests.signIn("WM_APP_KLD_ORDER_MANAGER");
    }

    @After
    public void tearDown() throws Exception {
        CtsTests.closeAll();
        support.close();
    }

    /**
     * findViewsWithText also collects matches on hidden tabs; the first match that is shown is
     * returned, or null when none shows.
     */
    private View shown(android.app.Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void listsTheOrdersAndOpensAnOrdersDetail() throws Exception {
        // Both answers are registered before the screen opens, because the list is asked for as
        // the screen starts.
        support.backend.answer(ORDERS, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"orderNo\":\"NO1\",\"goodsName\":\"洗车卡\","
                + "\"count\":2,\"realAmount\":30,\"createTime\":\"2026-12-01 10:00\",\"orderStatusName\":\"已完成\"}]}}");
        support.backend.answer(DETAIL, "{\"code\":200,\"data\":{\"orderNo\":\"NO1\",\"createTime\":\"2026-12-01 10:00\",\"sellPrice\":15,"
                + "\"count\":2,\"totalAmount\":30,\"realAmount\":30,\"payment\":\"现金\"}}");
        TradeRecordActivity screen = CtsTests.open(TradeRecordActivity.class, null);
        // The row text is the goods name, two spaces, x and the count.
        await(() -> shown(screen, "洗车卡  x2") != null);
        // The receivables tab asks the same path (orderType 1) as it is built, in either order.
        JSONObject asked = null;
        // Only the request with orderType 0 belongs to this list; if several are recorded, the
        // last one found is kept.
        for (okhttp3.mockwebserver.RecordedRequest r : support.backend.requests()) {
            if (r.getRequestUrl().encodedPath().equals(ORDERS) && CtsTests.data(r).getInt("orderType") == 0) {
                asked = CtsTests.data(r);
            }
        }
        // asked stays null when no orderType 0 request was recorded, and this line then fails with
        // a NullPointerException rather than an assertion message.
        assertEquals(1, asked.getInt("pageIndex"));

        View row = shown(screen, "洗车卡  x2");
        // Climbs to the direct child of the RecyclerView; the instanceof View check stops at the
        // window root, whose parent is not a View.
        while (row.getParent() instanceof View && !(((View) row.getParent()) instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row click only queues the start; the test opens the detail screen itself from that
        // intent, which carries orderNo.
        Intent open = CtsTests.next();
        assertEquals(TROrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("NO1", open.getStringExtra("orderNo"));
        TROrderDetailActivity detail = CtsTests.open(TROrderDetailActivity.class, open);
        // The order number cell fills only after the detail answer is handled, so both the request
        // and the cell are awaited.
        await(() -> support.backend.last(DETAIL) != null
                && "NO1".equals(((CellLayout) detail.findViewById(R.id.celllayout_order_no)).getCenterText()));
        assertEquals("NO1", CtsTests.data(support.backend.last(DETAIL)).getString("orderNo"));
        assertEquals("2", ((CellLayout) detail.findViewById(R.id.celllayout_count)).getCenterText());
    }
}
