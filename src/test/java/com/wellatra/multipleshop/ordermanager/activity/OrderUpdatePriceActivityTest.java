/*
 * Covers the price-change screen end to end from the order list, and also at the level of its
 * goods adapter. The first test opens the list with the shared sample order and taps change price
 * on the amounts row. It then edits the freight field, saves, and checks the changePrice request
 * and the result handed back. The other two build an adapter over two goods and pass a row from
 * position 0 back in for position 1. They check that the values bound belong to the row's new
 * item.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import static com.wellatra.user.UserTestSupport.idle;
import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.adapter.OrderUpdatePriceGoodsAdapter;
import com.wellatra.multipleshop.ordermanager.vo.GoodsVO;
import com.wellatra.user.UserTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

/** Change an order's delivery fee from the order list; the new prices come back to the list. */
@RunWith(RobolectricTestRunner.class)
public class OrderUpdatePriceActivityTest {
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
    public void aNewDeliveryFeeIsSentWithTheGoodsPricesAndReturned() throws Exception {
        support.answer("orderService/API/queryOrders", OrderListActivityTest.ORDERS);
        support.answer("orderService/API/changePrice", "{\"code\":200,\"data\":true}");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ExpandableListView orders = OrderListActivityTest.ownShopOrders(list);
        View amounts = orders.getExpandableListAdapter().getChildView(0, 1, true, null, orders);
        amounts.findViewById(R.id.button_changeprice).performClick();

        Intent started = nextStarted();
        assertEquals(OrderUpdatePriceActivity.class.getName(), started.getComponent().getClassName());
        OrderUpdatePriceActivity update = open(OrderUpdatePriceActivity.class, started);
        EditText freight = (EditText) update.findViewById(R.id.edittext_freight_price);
        // The field starts with the old fee, 8.00, from the list's sample order.
        assertEquals("8.00", freight.getText().toString());
        freight.requestFocus();
        idle(); // the list is drawn again once the field has focus
        freight.setText("5");
        update.onNaviRightClick(null); // the bar's "save"

        JSONObject sent = support.params("orderService/API/changePrice");
        assertEquals(77, sent.getLong("orderId"));
        // deliveryNew is the typed 5 and deliveryOld the original 8, each compared as a double
        // with zero tolerance.
        assertEquals(5, sent.getDouble("deliveryNew"), 0);
        assertEquals(8, sent.getDouble("deliveryOld"), 0);
        // details comes as a string holding a JSON array, so it is parsed a second time.
        JSONArray details = new JSONArray(sent.getString("details"));
        // orderDetailId 5 is the id of the only detail row in the sample order.
        assertEquals(5, details.getJSONObject(0).getLong("orderDetailId"));
        idleUntil(update::isFinishing);
        // Result code 1 and the price map are what the screen hands back to the list.
        assertEquals(1, shadowOf(update).getResultCode());
        HashMap<Integer, BigDecimal> prices = (HashMap<Integer, BigDecimal>) shadowOf(update).getResultIntent().getSerializableExtra("price");
        // Entry 0 of the map holds 5, the value typed into the freight field.
        assertEquals(new BigDecimal("5"), prices.get(0));
    }

    @Test
    public void aRecycledGoodsRowReportsTheItemItNowShows() throws Exception {
        // The activity is only passed to the adapter here; the empty intent carries no order.
        OrderUpdatePriceActivity update = open(OrderUpdatePriceActivity.class, new Intent());
        // Holds the values from the latest onPriceEditBound call: the item index and the original
        // price.
        final Object[] bound = new Object[2];
        Gson gson = new Gson();
        OrderUpdatePriceGoodsAdapter adapter = new OrderUpdatePriceGoodsAdapter(Arrays.asList(
                gson.fromJson("{\"itemName\":\"橙子\",\"qty\":1,\"originalPrice\":50,\"realAmount\":50}", GoodsVO.class),
                gson.fromJson("{\"itemName\":\"苹果\",\"qty\":2,\"originalPrice\":10,\"realAmount\":18}", GoodsVO.class)),
                update, new OrderUpdatePriceGoodsAdapter.OnDealChangePriceListener() {
                    @Override
                    public void onPriceEditCreated(EditText priceEditText) {
                    }

                    @Override
                    public void onPriceEditBound(EditText priceEditText, int itemIndex, BigDecimal realPrice, BigDecimal originalPrice) {
                        bound[0] = itemIndex;
                        bound[1] = originalPrice;
                    }
                });
        ListView goods = new ListView(update);
        // Row 0 is built fresh and then handed back as convertView for position 1, the way a
        // ListView recycles rows.
        adapter.getView(1, adapter.getView(0, null, goods), goods);
        // Position 1 is reported as index 2.
        assertEquals(2, bound[0]);
        // 20 is qty 2 times the unit price 10 of the second item, not row 0's 50. compareTo is
        // used because BigDecimal equals also compares scale.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) bound[1]));
    }

    @Test
    public void aGoodsRowRecycledOnceEditingIsOffShowsTheAmountAndIndexOfItsOwnItem() throws Exception {
        OrderUpdatePriceActivity update = open(OrderUpdatePriceActivity.class, new Intent());
        Gson gson = new Gson();
        OrderUpdatePriceGoodsAdapter adapter = new OrderUpdatePriceGoodsAdapter(Arrays.asList(
                gson.fromJson("{\"itemName\":\"橙子\",\"qty\":1,\"originalPrice\":50,\"realAmount\":50}", GoodsVO.class),
                gson.fromJson("{\"itemName\":\"苹果\",\"qty\":2,\"originalPrice\":10,\"realAmount\":18}", GoodsVO.class)),
                update, null);
        ListView goods = new ListView(update);
        View row = adapter.getView(0, null, goods);
        // Editing is turned off between building row 0 and reusing it.
        adapter.disablePriceEditing();
        EditText price = (EditText) adapter.getView(1, row, goods).findViewById(R.id.edittext_price);
        // 18.00 is the second item's realAmount shown with two decimals, and tag 2 is its index,
        // not the one row 0 carried.
        assertEquals("18.00", price.getText().toString());
        assertEquals(2, price.getTag());
    }
}
