package com.wellatra.shopbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.ShopOrderVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers and sample orders the shop order screen tests share. */
public class ShopTests {
    public static final String ORDERS = "/storeapp/orderService/API/queryOrders";
    public static final String DETAIL = "/storeapp/orderService/API/getOrderByNo";
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** One order of the list (id 5, NO5): a 2 x 12.50 tea, 5.00 freight, 30.00 paid, deliverable. */
    public static final String ORDER = "{\"id\":5,\"orderNo\":\"NO5\",\"statusDescription\":\"待发货\",\"createTime\":\"2026-12-01 10:00\","
            + "\"hasDelivery\":true,\"hasChangePrice\":true,\"realAmount\":\"30.00\",\"deliveryType\":\"1\",\"deliveryName\":\"快递\","
            + "\"orderDeliveryFee\":{\"realDeliveryFee\":\"5.00\"},\"details\":[{\"id\":51,\"itemName\":\"Tea\",\"itemDescription\":\"500g\","
            + "\"qty\":2,\"amount\":12.5,\"originalPrice\":12.5,\"realAmount\":25,\"openId\":\"o-1\"}],"
            + "\"packs\":[{\"id\":71,\"packNo\":\"P71\"}]}";

    public static String list(String... orders) {
        return "{\"code\":200,\"data\":{\"totalCount\":" + orders.length + ",\"items\":[" + String.join(",", orders) + "]}}";
    }

    /** The order above as the list screen hands it on (commodity rows and one gift package). */
    public static ShopOrderVO order() {
        ShopOrderVO<CommodityVO> order = new ShopOrderVO<>();
        order.setId(5);
        order.setOrderNo("NO5");
        order.setCommodityVOList(new Gson().<List<CommodityVO>>fromJson("[{\"id\":51,\"itemName\":\"Tea\",\"qty\":2,"
                + "\"originalPrice\":12.5,\"realAmount\":25,\"openId\":\"o-1\"}]", new TypeToken<List<CommodityVO>>() {}.getType()));
        order.setGifPackageVOList(new Gson().<List<GifPackageVO>>fromJson("[{\"id\":71,\"packNo\":\"P71\"}]", new TypeToken<List<GifPackageVO>>() {}.getType()));
        return order;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isFinishing()) {
                controller.get().finish();
            }
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Query parameters of each request sent to the path. */
    public static List<HttpUrl> sent(com.wellatra.stubs.BackendStandIn backend, String path) {
        List<HttpUrl> urls = new ArrayList<>();
        for (RecordedRequest r : backend.requests()) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                urls.add(r.getRequestUrl());
            }
        }
        return urls;
    }

    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.content_tip_id)).getText().toString();
    }

    public static void clickSure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
    }

    /** Taps a view and lets the main looper run (butterknife's click listeners ignore a second tap until then). */
    public static void tap(android.view.View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the middle of the view where it sits in its window: a hidden or slid-off view is not hit. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The bar's batch button slides the operation bar up and the rows' checkboxes in (the row's box is off screen
     * before, on screen after); the box is then touched. Returns the operation bar.
     */
    public static View pickInBatchMode(Activity screen, View box) {
        View bar = screen.findViewById(R.id.rl_operation);
        assertFalse(box.getGlobalVisibleRect(new Rect()));
        screen.findViewById(R.id.llRight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin);
        assertTrue(box.getGlobalVisibleRect(new Rect()));
        touch(box);
        return bar;
    }

    /** Batch mode has ended: the operation bar has slid back below the screen. */
    public static void assertBatchModeEnded(View bar) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(-bar.getHeight(), ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
