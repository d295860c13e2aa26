package com.wellatra.businessdistribution.verification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.wellatra.base.R;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.user.UserTestSupport;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** fx-5: the self-pickup cell lists the pending pickup orders. */
@RunWith(RobolectricTestRunner.class)
public class CloseOrderActivityTest extends FxTestSupport {
    /**
     * Depth-first search of the view tree for the first ExpandableListView that already has an
     * adapter; it returns null until the list is filled, so it serves as the readiness condition
     * below.
     */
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
    public void theSelfPickupCellListsThePendingOrders() throws Exception {
        // The stubbed reply holds one order, so the list is expected to show exactly one group.
        support.answer("ZTOrderService/API/ZTOrderList", "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"id\":5,"
                + "\"orderNo\":\"O5\",\"createTime\":\"2026-12-01\",\"statusDescription\":\"待自提\",\"consigneeName\":\"Li\","
                + "\"consigneeTel\":\"138\",\"realAmount\":9.5,\"deliveryFee\":0,\"details\":[{\"itemName\":\"Tea\",\"qty\":1}]}]}}");
        FxMainActivity home = FxTestSupport.loginToHome(support, "{\"sinceLiftVerification\":1}");
        ((ViewGroup) home.findViewById(R.id.ablMongShop)).getChildAt(0).performClick();
        Intent intent = UserTestSupport.nextStarted();
        assertEquals(CloseOrderActivity.class.getName(), intent.getComponent().getClassName());
        final CloseOrderActivity list = UserTestSupport.open(CloseOrderActivity.class, intent);
        // The order request completes asynchronously, so the main looper is idled until the list
        // has its adapter.
        UserTestSupport.idleUntil(() -> filledList(list.getWindow().getDecorView()) != null);
        HttpUrl sent = null;
        // Every recorded request is scanned and the last ZTOrderList one is kept, so a repeated
        // load is checked by its latest URL.
        for (RecordedRequest r : support.backend.requests()) {
            if (r.getRequestUrl().encodedPath().endsWith("ZTOrderList")) {
                sent = r.getRequestUrl();
            }
        }
        // This service takes its parameters in the query string, so they are compared as strings:
        // account 41 and hxStatus false.
        assertEquals("41", sent.queryParameter("aId"));
        assertEquals("false", sent.queryParameter("hxStatus"));
        ExpandableListView orders = filledList(list.getWindow().getDecorView());
        assertEquals(1, orders.getExpandableListAdapter().getGroupCount());
        // the status beside the date leaves the date its width, so the order header stays one line high
        View header = orders.getExpandableListAdapter().getGroupView(0, true, null, orders);
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(header.findViewById(R.id.textview_order_date).getMeasuredWidth() > 0);
    }
}
