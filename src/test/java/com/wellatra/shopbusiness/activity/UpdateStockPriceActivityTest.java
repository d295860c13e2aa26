/*
 * Robolectric tests of UpdateStockPriceActivity with a BackendStandIn wired into the app's shared
 * OkHttp client and a signed-in user set on MCSApplication. openEarbuds answers the goods detail
 * and save endpoints, opens the screen for goods 11, and waits until the loaded name is shown. The
 * first test saves unchanged values and checks the SKU array sent and the price range and stock
 * total handed back. The second types values, forces the list to lay out again at another width,
 * and checks that the values are kept and saved.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.stubs.BackendStandIn;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A commodity's SKU prices and stocks loaded, saved, and summed up for the list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateStockPriceActivityTest {
    private static final String DETAIL = "/storeapp/goodsService/API/goodsDetail";
    private static final String SAVE = "/storeapp/goodsService/API/updateProductsByPriceOrStore";
    /**
     * Replaced in each setUp and shut down in tearDown.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        // Routes requests made through OkHttpUtils.sharedClient to the backend, so they get the
        // answers registered with answer().
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        // The user, with account aid 88 and a role, is set before any activity opens so that
        // screens reading the current user find one.
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Idles the main looper up to 1500 times, sleeping 10 ms each time (about 15 s of sleep), so
     * that callbacks posted from network threads get to run; it fails with "timed out waiting" if
     * the condition is still false.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Opens the screen on goods 11 with a white and a black SKU, once its name is shown. */
    private UpdateStockPriceActivity openEarbuds() throws InterruptedException {
        backend.answer(DETAIL, "{\"code\":200,\"data\":{\"objGoods\":{\"id\":11,\"name\":\"蓝牙耳机\",\"defaultImg\":\"\"},\"lstProducts\":["
                + "{\"id\":101,\"goodsSKUInfo\":\"白色\",\"price\":9.9,\"marketPrice\":12,\"store\":20},"
                + "{\"id\":102,\"goodsSKUInfo\":\"黑色\",\"price\":19.9,\"marketPrice\":25,\"store\":5}]}}");
        backend.answer(SAVE, "{\"code\":200,\"promptInfo\":\"ok\"}");
        // goodsId is passed as a long (11L).
        Intent intent = new Intent(MCSApplication.getInstance(), UpdateStockPriceActivity.class).putExtra("goodsId", 11L).putExtra("status", "0");
        UpdateStockPriceActivity screen = Robolectric.buildActivity(UpdateStockPriceActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.textview_commodity_name);
        // The name appears only after the detail response is bound, so waiting for it ensures the
        // SKU data has loaded.
        idleUntil(() -> "蓝牙耳机".equals(name.getText().toString()));
        return screen;
    }

    @Test
    public void savesEachSkuAndReturnsThePriceRangeAndTotalStock() throws Exception {
        UpdateStockPriceActivity screen = openEarbuds();
        assertEquals("11", backend.last(DETAIL).getRequestUrl().queryParameter("goodsId"));
        // One more idle runs tasks still queued after the name was set, such as the list binding
        // its rows.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.llRight).performClick();
        idleUntil(screen::isFinishing);
        // lstPriceOrStore is a JSON array in the query, with one object per SKU in response order.
        JSONArray skus = new JSONArray(backend.last(SAVE).getRequestUrl().queryParameter("lstPriceOrStore"));
        assertEquals(2, skus.length());
        assertEquals(101, skus.getJSONObject(0).getLong("productId"));
        assertEquals(20, skus.getJSONObject(0).getLong("store"));
        assertEquals(102, skus.getJSONObject(1).getLong("productId"));
        // The result code asserted is RESULT_CANCELED even though the save succeeds; the summary
        // is still delivered in the result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        HashMap<?, ?> summary = (HashMap<?, ?>) shadowOf(screen).getResultIntent().getSerializableExtra("stockPriceHashMap");
        // totalStore is the stock sum 20 + 5 = 25, stored as a Long; the prices are compared with
        // compareTo, so 9.9 and 9.90 are equal.
        assertEquals(25L, summary.get("totalStore"));
        assertEquals(0, new BigDecimal("9.90").compareTo((BigDecimal) summary.get("minPrice")));
        assertEquals(0, new BigDecimal("19.90").compareTo((BigDecimal) summary.get("maxPrice")));
    }

    @Test
    public void typedPricesAndStocksStayWhenTheListBindsItsRowsAgain() throws Exception {
        UpdateStockPriceActivity screen = openEarbuds();
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = (ListView) screen.findViewById(R.id.cuslistview_commodity_specification);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edittext_price)).setText("7.5");
        ((EditText) rows.getChildAt(1).findViewById(R.id.edittext_stock)).setText("3");
        // the window gets narrower, and the list binds its rows again at the new width
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() / 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth() / 2, root.getHeight());
        // "7.5" comes back as "7.50", which shows the price was stored and then rebound with two
        // decimals rather than left as typed.
        assertEquals("7.50", ((EditText) rows.getChildAt(0).findViewById(R.id.edittext_price)).getText().toString());
        assertEquals("3", ((EditText) rows.getChildAt(1).findViewById(R.id.edittext_stock)).getText().toString());

        screen.findViewById(R.id.llRight).performClick();
        idleUntil(screen::isFinishing);
        JSONArray skus = new JSONArray(backend.last(SAVE).getRequestUrl().queryParameter("lstPriceOrStore"));
        // Compared as BigDecimal, so "7.5" and "7.50" both pass.
        assertEquals(0, new BigDecimal("7.5").compareTo(new BigDecimal(skus.getJSONObject(0).getString("price"))));
        assertEquals(3, skus.getJSONObject(1).getLong("store"));
    }
}
