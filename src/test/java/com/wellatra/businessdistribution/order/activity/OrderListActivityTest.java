package com.wellatra.businessdistribution.order.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.wellatra.base.R;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.user.UserTestSupport;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** fx-4: the home's order cell lists the distributor's orders of the first status tab. */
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
    }
}
