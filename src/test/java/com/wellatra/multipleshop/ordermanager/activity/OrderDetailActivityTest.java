package com.wellatra.multipleshop.ordermanager.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static com.wellatra.user.UserTestSupport.sure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.activity.SearchMemberActivity;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order detail tabs from getOrderByNo; closing the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * btnJson is a JSON array stored as a string, so its quotes are escaped twice. The refuse test
     * swaps its closeOrder value by text replacement, which changes only this spot because nothing
     * else in DETAIL contains that word. The single pack, id 3, is the one the refuse request
     * names.
     */
    static final String DETAIL = "{\"code\":200,\"data\":{\"id\":77,\"orderNo\":\"N77\",\"statusDescription\":\"待发货\","
            + "\"shopName\":\"示例门店\",\"createTime\":\"2026-12-02 09:00\",\"realAmount\":58,\"orderDeliveryFee\":{\"realDeliveryFee\":\"8\"},"
            + "\"btnJson\":\"[{\\\"a\\\":\\\"closeOrder\\\"},{\\\"b\\\":\\\"changePrice\\\"}]\","
            + "\"details\":[{\"id\":5,\"openId\":\"o-77\",\"itemName\":\"橙子\",\"qty\":1,\"realAmount\":50,\"originalPrice\":50}],"
            + "\"ucInfo\":{\"openId\":\"o-77\",\"nickname\":\"小王\"},"
            + "\"packs\":[{\"id\":3,\"packNo\":\"P3\",\"distributionType\":1,\"consigneeName\":\"王五\",\"status\":1}]}}";
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        MsTestSupport.storeSession("[312]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * Puts the extras the detail screen reads: order number, an openId matching the one in DETAIL,
     * the id as a long, and the list entry type. The long id is sent on as the text orderId, which
     * is why the tests compare against the string "77".
     */
    static Intent detailOf(String orderNo, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("openId", "o-77");
        intent.putExtra("id", id);
        intent.putExtra("enterType", "list");
        return intent;
    }

    @Test
    public void theDetailShowsTheOrderAndAConfirmedCloseIsSent() throws Exception {
        support.answer("orderService/API/getOrderByNo", DETAIL);
        support.answer("orderService/API/closeOrder", "{\"code\":200,\"data\":true}");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf("N77", 77L));

        JSONObject sent = support.params("orderService/API/getOrderByNo");
        assertEquals("N77", sent.getString("orderNo"));
        assertEquals("77", sent.getString("orderId"));
        final TextView orderNo = (TextView) detail.findViewById(R.id.textview_order_date);
        // The answer is bound after the request returns, so the test waits until the order-number
        // label reads N77 before it checks any buttons.
        idleUntil(() -> "订单号：N77".contentEquals(orderNo.getText()));
        View close = detail.findViewById(R.id.textview_close_order);
        // With closeOrder in btnJson, the close button shows while the delivery button stays
        // hidden.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.textview_delivery).getVisibility());

        close.performClick();
        // sure() runs the confirmation step before the close request is looked up.
        sure();
        JSONObject closing = support.params("orderService/API/closeOrder");
        assertEquals("77", closing.getString("id"));
        assertEquals("o-77", closing.getString("openId"));
        // Closing ends by starting the member search screen.
        assertEquals(SearchMemberActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Refusing the third-party delivery of the first package, then the detail is fetched again. */
    @Test
    public void aRefusedThirdPartyDeliveryIsSentForTheFirstPackage() throws Exception {
        // Replacing closeOrder makes the button list offer refusing logistics instead of closing.
        support.answer("orderService/API/getOrderByNo", DETAIL.replace("closeOrder", "refuseLogistics"));
        support.answer("multiShopService/order/API/rejectLogisticsFlow", "{\"code\":200,\"data\":{\"isSuccess\":true}}");
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf("N77", 77L));
        final TextView orderNo = (TextView) detail.findViewById(R.id.textview_order_date);
        idleUntil(() -> "订单号：N77".contentEquals(orderNo.getText()));

        detail.findViewById(R.id.textview_refuse_logistics).performClick();
        sure();
        JSONObject sent = support.params("multiShopService/order/API/rejectLogisticsFlow");
        assertEquals("N77", sent.getString("orderNo"));
        // packDeliveryId 3 is the id of the first and only pack in DETAIL.
        assertEquals("3", sent.getString("packDeliveryId"));
        // The count reaches 2 once the first load and the reload after the refusal have both
        // reached the backend.
        idleUntil(() -> detailLoads() == 2); // the detail is asked for again
    }

    /** A store-order message opens the order's detail; leaving it returns to the message list under it. */
    @Test
    public void anOrderMessageOpensTheDetailAndBackReturnsToTheMessages() throws Exception {
        support.answer("orderService/API/getOrderByNo", DETAIL);
        // A bare activity is set up as the caller, so the message helper has something to start
        // the detail from.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.wellatra.message.utils.MessageIntentUtils.openMultipleShopOrderDetail(host, "N77", 77L, "o-77");
        Intent opened = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The helper's own intent is opened, so the screen receives exactly the extras the helper
        // put in.
        OrderDetailActivity detail = open(OrderDetailActivity.class, opened);
        assertEquals("77", support.params("orderService/API/getOrderByNo").getString("orderId"));

        // Back on a detail opened from a message finishes it and starts nothing else, as the null
        // next-started check shows.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(null, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The payment tab's rebate row opens the rebate screen with the order's commission. */
    @Test
    public void theRebateRowOpensTheRebateOfTheOrder() throws Exception {
        // Inserts the rebate fields just before shopName, re-adding the key after a comma so the
        // JSON stays valid.
        support.answer("orderService/API/getOrderByNo", DETAIL.replace("\"shopName\"", "\"rebateOrder\":true,"
                + "\"commissionDetail\":{\"commissionNo\":\"R88\",\"commissionPrice\":\"6.00\",\"explain\":\"推广返利\"},\"shopName\""));
        OrderDetailActivity detail = open(OrderDetailActivity.class, detailOf("N77", 77L));
        final View rebate = detail.findViewById(R.id.celllayout_rebate_info);
        // The rebate row turns visible only after the answer's rebate data is bound, so the test
        // waits for that.
        idleUntil(() -> rebate.getVisibility() == View.VISIBLE);
        rebate.performClick();
        Intent started = nextStarted();
        assertEquals(RebateInfoActivity.class.getName(), started.getComponent().getClassName());
        RebateInfoActivity screen = open(RebateInfoActivity.class, started);
        // The rebate screen shows the commissionNo and explain values it was handed from the
        // detail answer.
        assertEquals("R88", ((com.wellatra.base.widget.CellLayout) screen.findViewById(R.id.celllayout_rebate_order_number)).getCenterText());
        assertEquals("推广返利", ((com.wellatra.base.widget.CellLayout) screen.findViewById(R.id.celllayout_rebate_explain)).getCenterText());
    }

    /**
     * Filters the backend's recorded requests by encoded path. That path includes the /storeapp
     * prefix, which the answer keys leave out.
     */
    private long detailLoads() {
        return support.backend.requests().stream()
                .filter(r -> r.getRequestUrl().encodedPath().equals("/storeapp/orderService/API/getOrderByNo")).count();
    }
}
