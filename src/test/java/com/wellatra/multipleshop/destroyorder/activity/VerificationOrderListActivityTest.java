/*
 * Checks the write-off records list. Opening it queries ZTOrderList for unverified pickup orders
 * and shows each order as a group with its goods as children. A tap on a goods row opens the order
 * detail without its button. The session carries one rights code, and the scripted answer has one
 * order with one goods line.
 */
package com.wellatra.multipleshop.destroyorder.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The write-off records (unverified tab first) lead to the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class VerificationOrderListActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A session with one rights code, saved before the support is built.
        MsTestSupport.storeSession("[82]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void recordsListTheOrdersAndAGoodsRowOpensTheOrder() throws Exception {
        // One order with one entry in details, giving one group with one child.
        support.answer("ZTOrderService/API/ZTOrderList", "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"id\":41,"
                + "\"orderNo\":\"N41\",\"openId\":\"o-41\",\"createTime\":\"2026-12-01 10:00\",\"consigneeName\":\"李四\","
                + "\"consigneeTel\":\"13900000000\",\"realAmount\":30,\"deliveryFee\":0,\"statusDescription\":\"待自提\","
                + "\"details\":[{\"itemName\":\"苹果\",\"itemDescription\":\"1kg\",\"qty\":2}]}]}}");
        VerificationOrderListActivity records = Robolectric.buildActivity(VerificationOrderListActivity.class).setup().get();

        JSONObject sent = support.params("ZTOrderService/API/ZTOrderList");
        // hxStatus "false" is the query for the unverified tab, which the list opens on.
        assertEquals("false", sent.getString("hxStatus"));
        // DistributionType is sent as the string "2".
        assertEquals("2", sent.getString("DistributionType"));
        final ExpandableListView list = (ExpandableListView) records.findViewById(R.id.expandablelistview_close_order);
        // The adapter is set only once the answer is handled, so the wait ends when it has one
        // group.
        idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // Flat position 1 is the first child, after the group row at 0. The view argument is null
        // because only the click handling is exercised.
        list.performItemClick(null, 1, 0); // the goods row under the first order
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N41", detail.getStringExtra("orderNo"));
        assertEquals("close", detail.getStringExtra("enterType"));
        // The default passed here is true, so the check fails if the screen leaves out the
        // showButton extra.
        assertFalse(detail.getBooleanExtra("showButton", true));
    }
}
