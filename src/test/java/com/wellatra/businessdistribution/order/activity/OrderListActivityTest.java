package com.wellatra.businessdistribution.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.wellatra.base.R;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.user.UserTestSupport;

import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** fx-4: the home's order cell lists the distributor's orders of the first status tab; a row and its buttons open the order's screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    private HttpUrl ordersRequest() {
        for (RecordedRequest r : support.backend.requests()) {
            if (r.getRequestUrl().encodedPath().endsWith("/storeapp/fxOrderService/API/getOrders")) {
                return r.getRequestUrl();
            }
        }
        return null;
    }

    /** The order list on screen that shows orders, or null. */
    private static ExpandableListView filledList(View v) {
        if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter() != null) {
            return (ExpandableListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ExpandableListView found = filledList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOrderCellListsTheOrdersToShip() throws Exception {
        support.answer("fxOrderService/API/getOrders", "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":["
                + "{\"orderId\":1,\"orderNo\":\"O1\",\"createTime\":\"2026-12-01\",\"state\":1,\"stateDesc\":\"待发货\",\"realAmount\":9.5,"
                + "\"deliveryFee\":0,\"goods\":[{\"goodsId\":11,\"name\":\"Tea\",\"qty\":1}]},"
                + "{\"orderId\":2,\"orderNo\":\"O2\",\"createTime\":\"2026-12-02\",\"state\":1,\"stateDesc\":\"待发货\",\"realAmount\":3,"
                + "\"deliveryFee\":1,\"goods\":[{\"goodsId\":12,\"name\":\"Cup\",\"qty\":2}]}]}}");
        FxMainActivity home = FxTestSupport.loginToHome(support);
        ((ViewGroup) home.findViewById(R.id.ablMongShop)).getChildAt(0).performClick();
        Intent intent = UserTestSupport.nextStarted();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        final OrderListActivity orders = UserTestSupport.open(OrderListActivity.class, intent);

        UserTestSupport.idleUntil(() -> ordersRequest() != null);
        HttpUrl sent = ordersRequest();
        assertEquals("41", sent.queryParameter("aid"));
        assertEquals("1", sent.queryParameter("status"));
        assertEquals("1", sent.queryParameter("pageIndex"));
        UserTestSupport.idleUntil(() -> filledList(orders.getWindow().getDecorView()) != null);
        ExpandableListView list = filledList(orders.getWindow().getDecorView());
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("待发货", ((TextView) first.findViewById(R.id.textview_status)).getText().toString());

        // Tapping the first order's goods row (flat position 1) opens its detail.
        tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        Intent detail = UserTestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShopOrderVO order = (ShopOrderVO) detail.getSerializableExtra("shopOrderVO");
        assertEquals("O1", order.getOrderNo());
        assertEquals(1L, order.getId());

        // The first order's summary row (flat position 2) carries the delivery and change-price buttons.
        View summary = list.getChildAt(2 - list.getFirstVisiblePosition());
        summary.findViewById(R.id.button_delivery).performClick();
        Intent delivery = UserTestSupport.nextStarted();
        assertEquals(OrderDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("list", delivery.getStringExtra("enterType"));
        summary.findViewById(R.id.button_changeprice).performClick();
        assertEquals(OrderUpdatePriceActivity.class.getName(), UserTestSupport.nextStarted().getComponent().getClassName());
    }

    /** A finger's tap on the view, through the window's touch handling. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
