/*
 * Checks the own-shop tab of the order list. It covers the queryOrders request sent on start and
 * how one returned order becomes an expandable group with a goods row and an amounts row. ORDERS
 * and ownShopOrders are also used by the price-change test, so changing the sample order or the
 * way the list is found affects both. ownShopOrders finds the list view inside the own-shop
 * fragment's first tab and waits until its adapter holds exactly one group.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.fragment.BeingShopOrderFragment;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The own shop's orders to ship, with their buttons, lead to the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    /**
     * btnJson lists delivery and changePrice, which is why those two buttons show and the
     * logistics one stays hidden. The realAmount 58.00 and realDeliveryFee 8.00 feed the paid
     * line.
     */
    static final String ORDERS = "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"id\":77,\"orderNo\":\"N77\","
            + "\"createTime\":\"2026-12-02 09:00\",\"payName\":\"微信支付\",\"statusDescription\":\"待发货\",\"deliveryName\":\"快递\","
            + "\"realAmount\":\"58.00\",\"orderDeliveryFee\":{\"realDeliveryFee\":\"8.00\"},"
            + "\"btnJson\":\"[{\\\"a\\\":\\\"delivery\\\"},{\\\"b\\\":\\\"changePrice\\\"}]\","
            + "\"details\":[{\"id\":5,\"openId\":\"o-77\",\"itemName\":\"橙子\",\"itemDescription\":\"5斤\",\"qty\":1,\"realAmount\":50}]}]}}";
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

    @Test
    public void ordersToShipAreListedWithTheirButtonsAndOpenTheDetail() throws Exception {
        support.answer("orderService/API/queryOrders", ORDERS);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();

        JSONObject sent = support.params("orderService/API/queryOrders");
        // The first tab asks for status 0.
        assertEquals("0", sent.getString("status"));
        assertEquals("5", sent.getString("mulShopId"));
        ExpandableListView orders = ownShopOrders(list);
        ExpandableListAdapter adapter = orders.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(0)); // the goods row and the amounts row
        // Child 1 of group 0 is the amounts row; a null convertView makes the adapter inflate a
        // fresh row for inspection.
        View amounts = adapter.getChildView(0, 1, true, null, orders);
        assertEquals(View.VISIBLE, amounts.findViewById(R.id.button_delivery).getVisibility());
        assertEquals(View.VISIBLE, amounts.findViewById(R.id.button_changeprice).getVisibility());
        assertEquals(View.GONE, amounts.findViewById(R.id.button_logistics).getVisibility());
        // The text joins realAmount 58.00 and realDeliveryFee 8.00 from the answer.
        assertEquals("实付：¥58.00（含运费¥8.00）", ((TextView) amounts.findViewById(R.id.textview_pay_money)).getText().toString());

        // The group header of the only order sits at flat position 0, and its goods row at 1.
        orders.performItemClick(null, 1, 0); // the goods row
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // orderNo and openId are handed on from the order and its goods row.
        assertEquals("N77", detail.getStringExtra("orderNo"));
        assertEquals("o-77", detail.getStringExtra("openId"));
    }

    /** An order that comes without its paid amount, and whose delivery-fee object carries no fee, is still listed. */
    @Test
    public void anOrderWithoutItsAmountsIsListed() throws Exception {
        // Drops realAmount and empties the fee object. The test passes only if ownShopOrders still
        // sees the one group, so a failure while binding those fields shows up as a timeout there.
        support.answer("orderService/API/queryOrders", ORDERS.replace("\"realAmount\":\"58.00\",", "")
                .replace("{\"realDeliveryFee\":\"8.00\"}", "{}"));
        ownShopOrders(Robolectric.buildActivity(OrderListActivity.class).setup().get());
    }

    /** The own shop's order list, once it shows the one order of the answer. */
    static ExpandableListView ownShopOrders(OrderListActivity list) {
        // Takes the first attached BeingShopOrderFragment; get() throws if none is attached.
        BeingShopOrderFragment ownShop = (BeingShopOrderFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BeingShopOrderFragment).findFirst().get();
        // The first tab's view must already exist, which the caller's setup() ensures by running
        // the activity's lifecycle.
        final ExpandableListView orders = (ExpandableListView) ownShop.firstTabFragment.getView().findViewById(R.id.expandablelistview_order);
        // The adapter is set or filled only after the answer arrives, so this waits for exactly
        // one group, matching the one order in ORDERS.
        idleUntil(() -> orders.getExpandableListAdapter() != null && orders.getExpandableListAdapter().getGroupCount() == 1);
        return orders;
    }
}
