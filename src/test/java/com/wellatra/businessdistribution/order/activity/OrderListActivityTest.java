package com.wellatra.businessdistribution.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.businessdistribution.FxTestSupport;
import com.wellatra.businessdistribution.verification.activity.FxMainActivity;
import com.wellatra.user.UserTestSupport;

import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** fx-4: the home's order cell lists the distributor's orders of the first status tab; a row shows the order, its buttons ship it
 * (with a courier from the list) and change its price. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends FxTestSupport {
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
                + "\"deliveryFee\":2,\"goods\":[{\"goodsId\":11,\"name\":\"Tea\",\"qty\":1}]},"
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

        // The first order's goods row (flat position 1): image beside its texts, no rights state of its own; tapping it opens the detail.
        View goods = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertTrue(goods.getHeight() < 100 * goods.getResources().getDisplayMetrics().density);
        assertEquals(View.GONE, goods.findViewById(R.id.textview_commodity_return).getVisibility());
        tap(goods);
        Intent detail = UserTestSupport.nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShopOrderVO order = (ShopOrderVO) detail.getSerializableExtra("shopOrderVO");
        assertEquals("O1", order.getOrderNo());
        assertEquals(1L, order.getId());
        // The detail asks for that order by its number and shows it.
        support.answer("orderService/API/getOrderByNo", "{\"code\":200,\"data\":{\"orderInfo\":{\"orderNo\":\"O1\",\"orderState\":\"待发货\","
                + "\"payAmount\":9.5,\"goodsList\":[{\"name\":\"Tea\",\"qty\":1}]},\"packageInfo\":{},\"payInfo\":{},\"customerInfo\":{}}}");
        OrderDetailActivity detailScreen = UserTestSupport.open(OrderDetailActivity.class, detail);
        assertEquals("O1", support.params("orderService/API/getOrderByNo").getString("orderNo"));
        UserTestSupport.idleUntil(() -> "订单号：O1".equals(text(detailScreen, R.id.textview_order_date)));
        assertEquals("待发货", text(detailScreen, R.id.textview_status));
        assertEquals(2, ((ViewGroup) ((ViewGroup) detailScreen.findViewById(R.id.scroll_view_tab)).getChildAt(0)).getChildCount());

        // The first order's summary row (flat position 2) carries the delivery and change-price buttons.
        View summary = list.getChildAt(2 - list.getFirstVisiblePosition());
        summary.findViewById(R.id.button_delivery).performClick();
        Intent delivery = UserTestSupport.nextStarted();
        assertEquals(OrderDeliveryActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("list", delivery.getStringExtra("enterType"));
        // The delivery screen loads the order's consignee and ships that order with the courier picked from the list.
        support.answer("orderService/API/getPackDeliveryById", "{\"code\":200,\"data\":{\"consigneeName\":\"Ann\",\"consigneeTel\":\"139\"}}");
        OrderDeliveryActivity ship = UserTestSupport.open(OrderDeliveryActivity.class, delivery);
        assertEquals("1", support.params("orderService/API/getPackDeliveryById").getString("orderId"));
        UserTestSupport.idleUntil(() -> "Ann".equals(((CellLayout) ship.findViewById(R.id.celllayout_shipper)).getCenterText()));
        // Shipping before a delivery type is chosen sends no courier fields.
        support.answer("orderService/API/deliver", "{\"code\":200}");
        ship.findViewById(R.id.textview_delivery).performClick();
        assertFalse(support.params("orderService/API/deliver").has("expCode"));
        ship.findViewById(R.id.celllayout_delivery_good_type).performClick();
        UserTestSupport.idle();
        UserTestSupport.pick("需要物流");
        support.answer("fxOrderService/API/getCSCList", "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"expressName\":\"SF\",\"name\":\"顺丰\"}]}}");
        ship.findViewById(R.id.celllayout_courier_company).performClick();
        Intent courier = UserTestSupport.nextStarted();
        assertEquals(ExpressCompanyListActivity.class.getName(), courier.getComponent().getClassName());
        ExpressCompanyListActivity companies = UserTestSupport.open(ExpressCompanyListActivity.class, courier);
        assertEquals("41", support.params("fxOrderService/API/getCSCList").getString("aid"));
        RecyclerView rows = companies.findViewById(R.id.recyclerview_list);
        UserTestSupport.idleUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        shadowOf(ship).receiveResult(courier, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰", ((CellLayout) ship.findViewById(R.id.celllayout_courier_company)).getCenterText());
        ((EditText) ship.findViewById(R.id.edittext_courier_number)).setText("SF123");
        ship.findViewById(R.id.textview_delivery).performClick();
        UserTestSupport.idleUntil(() -> support.backend.requests().stream().filter(r -> r.getPath().contains("/API/deliver")).count() == 2);
        JSONObject shipped = support.params("orderService/API/deliver");
        assertEquals("1", shipped.getString("orderId"));
        assertEquals("SF", shipped.getString("expCode"));
        assertEquals("SF123", shipped.getString("expressNo"));

        // The price screen shows the order's freight and saves the changed freight for that order.
        summary.findViewById(R.id.button_changeprice).performClick();
        Intent priceIntent = UserTestSupport.nextStarted();
        assertEquals(OrderUpdatePriceActivity.class.getName(), priceIntent.getComponent().getClassName());
        support.answer("orderService/API/changePrice", "{\"code\":200,\"data\":true}");
        OrderUpdatePriceActivity price = UserTestSupport.open(OrderUpdatePriceActivity.class, priceIntent);
        EditText freight = price.findViewById(R.id.edittext_freight_price);
        assertEquals("2.00", freight.getText().toString());
        freight.setText("3");
        ((NaviBar) price.findViewById(R.id.naviBar)).getRlRight().performClick();
        UserTestSupport.idleUntil(price::isFinishing);
        JSONObject saved = support.params("orderService/API/changePrice");
        assertEquals("1", saved.getString("orderId"));
        assertEquals("O1", saved.getString("changedOrderNo"));
        assertEquals("3", saved.getString("deliveryFee"));
        assertEquals("2", saved.getString("oldDeliveryFee"));
        assertEquals("10.5", saved.getString("changedAmount"));
    }

    @Test
    public void anOrderWithoutADeliveryFeeIsListed() throws Exception {
        support.answer("fxOrderService/API/getOrders", "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":["
                + "{\"orderId\":3,\"orderNo\":\"O3\",\"createTime\":\"2026-12-03\",\"state\":1,\"stateDesc\":\"待发货\","
                + "\"goods\":[{\"goodsId\":13,\"name\":\"Pot\",\"qty\":1}]}]}}");
        FxMainActivity home = FxTestSupport.loginToHome(support);
        ((ViewGroup) home.findViewById(R.id.ablMongShop)).getChildAt(0).performClick();
        final OrderListActivity orders = UserTestSupport.open(OrderListActivity.class, UserTestSupport.nextStarted());
        UserTestSupport.idleUntil(() -> filledList(orders.getWindow().getDecorView()) != null);
        assertEquals(1, filledList(orders.getWindow().getDecorView()).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void backAfterADeliveryResultClosesTheDetailWithTheStatus() throws Exception {
        FxTestSupport.loginToHome(support);
        ShopOrderVO order = new ShopOrderVO();
        order.setOrderNo("O1");
        OrderDetailActivity detail = UserTestSupport.open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("shopOrderVO", order));
        detail.onActivityResult(2, 1, new Intent().putExtra("status", "3"));
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals("3", shadowOf(detail).getResultIntent().getStringExtra("status"));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
