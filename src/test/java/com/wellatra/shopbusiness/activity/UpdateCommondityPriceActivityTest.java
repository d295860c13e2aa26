/*
 * Robolectric tests of UpdateCommondityPriceActivity, opened on a ShopOrderVO passed as
 * "cPshopOrderVO" with status "0" and an appended summary row giving the order total and freight.
 * Prices are typed into EditTexts after focusing them, and the right button in the title bar
 * saves. Saving sends a changePrice request with the old and new freight and a JSON array of
 * per-item prices, then finishes with a result. The other tests cover input that is not an amount,
 * two-decimal truncation and the running total, and how rows that ListView recycles keep each
 * commodity's own price.
 */
package com.wellatra.shopbusiness.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.OrderPropertyVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;
import com.wellatra.shopbusiness.adapter.UpdateCommondityPriceAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Change an order's item price and freight from the order list. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCommondityPriceActivityTest {
    /**
     * Path of the price-change endpoint, used both to answer it and to find the request sent.
     */
    private static final String CHANGE = "/storeapp/orderService/API/changePrice";
    private BaseTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
    }

    @After
    public void tearDown() throws Exception {
        ShopTests.closeAll();
        support.close();
    }

    @Test
    public void sendsTheNewPricesAndHandsThemBack() throws Exception {
        // A successful answer, so the screen proceeds to finish after saving.
        support.backend.answer(CHANGE, "{\"code\":200,\"data\":true}");
        UpdateCommondityPriceActivity activity = openOrderOf30WithFreight5();

        ListView rows = (ListView) activity.findViewById(R.id.listview_commondity);
        // One row, for the single commodity in ShopTests.order().
        assertEquals(1, rows.getAdapter().getCount());
        // the screen takes a price once its field has had focus
        EditText freight = (EditText) activity.findViewById(R.id.edittext_freight_price);
        freight.requestFocus();
        freight.setText("8");
        EditText price = (EditText) rows.getChildAt(0).findViewById(R.id.edittext_price);
        price.requestFocus();
        price.setText("20");
        // llRight is the save action in the title bar.
        activity.findViewById(R.id.llRight).performClick();

        // The request goes out asynchronously, so the test waits until one has been recorded.
        await(() -> !ShopTests.sent(support.backend, CHANGE).isEmpty());
        HttpUrl url = ShopTests.sent(support.backend, CHANGE).get(0);
        assertEquals("5", url.queryParameter("orderId"));
        assertEquals("8", url.queryParameter("deliveryNew"));
        // deliveryOld is the summary row's freight with its scale kept, so it is "5.00" and not
        // "5".
        assertEquals("5.00", url.queryParameter("deliveryOld"));
        // details is a JSON array in the query string, with one object per commodity holding
        // orderDetailId and newPrice.
        JSONObject item = new JSONArray(url.queryParameter("details")).getJSONObject(0);
        assertEquals(51, item.getInt("orderDetailId"));
        assertEquals(20, item.getInt("newPrice"));

        await(activity::isFinishing);
        // The expected result code is 1, which differs from Activity.RESULT_OK (-1).
        assertEquals(1, shadowOf(activity).getResultCode());
        // The "price" extra is a HashMap whose Integer key 0 holds the new freight; compareTo
        // ignores scale, so 8 and 8.00 are equal.
        HashMap<?, ?> prices = (HashMap<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("price");
        assertEquals(0, new BigDecimal("8").compareTo((BigDecimal) prices.get(0)));
    }

    @Test
    public void textThatIsNoAmountGivesBackThePriceBefore() throws Exception {
        UpdateCommondityPriceActivity activity = openOrderOf30WithFreight5();

        EditText freight = (EditText) activity.findViewById(R.id.edittext_freight_price);
        freight.requestFocus();
        // "-" is not an amount, so the field falls back to the freight it showed before, "5.00".
        freight.setText("-");
        assertEquals("5.00", freight.getText().toString());
    }

    @Test
    public void aPriceCutToTwoDecimalsCountsOnceInTheTotal() throws Exception {
        UpdateCommondityPriceActivity activity = openOrderOf30WithFreight5();

        EditText freight = (EditText) activity.findViewById(R.id.edittext_freight_price);
        freight.requestFocus();
        // Extra decimals are cut rather than rounded: 12.345 becomes 12.34, where HALF_UP rounding
        // would give 12.35.
        freight.setText("12.345");
        assertEquals("12.34", freight.getText().toString());
        // The total is the goods amount plus the new freight: (30.00 - 5.00) + 12.34 = 37.34, so
        // the cut value is added exactly once.
        assertEquals("¥37.34", ((TextView) activity.findViewById(R.id.textview_total_price)).getText().toString());
    }

    @Test
    public void aRecycledRowReportsTheCommodityItNowShows() throws Exception {
        UpdateCommondityPriceActivity activity = openOrderOf30WithFreight5();
        // Two commodities: 51 with a line amount of 25 and original price 12.5, and 52 with a line
        // amount of 6 and original price 8.
        List<CommodityVO> items = new Gson().fromJson("[{\"id\":51,\"qty\":2,\"originalPrice\":12.5,\"realAmount\":25},"
                + "{\"id\":52,\"qty\":1,\"originalPrice\":8,\"realAmount\":6}]", new TypeToken<List<CommodityVO>>() {}.getType());
        List<String> reported = new ArrayList<>();
        // A separate adapter, not attached to the list, whose listener records each price report
        // as position:price:originalPrice.
        UpdateCommondityPriceAdapter adapter = new UpdateCommondityPriceAdapter(items, activity,
                new UpdateCommondityPriceAdapter.OnDealChangePriceListener() {
                    @Override
                    public void onPriceEditTextReady(EditText editText) {
                    }

                    @Override
                    public void onPriceChanged(EditText editText, int position, BigDecimal price, BigDecimal originalPrice) {
                        reported.add(position + ":" + price + ":" + originalPrice);
                    }
                });
        ListView rows = (ListView) activity.findViewById(R.id.listview_commondity);
        // a list scrolled down hands the first row's view on to the second commodity
        adapter.getView(1, adapter.getView(0, null, rows), rows);
        // The last report must carry commodity 52's amount 6 and original price 8.00, not values
        // left over from commodity 51, whose view was reused.
        assertEquals("2:6:8.00", reported.get(reported.size() - 1));
    }

    @Test
    public void aRowRecycledAfterEditingShowsAndTakesThePriceOfItsOwnCommodity() throws Exception {
        support.backend.answer(CHANGE, "{\"code\":200,\"data\":true}");
        ShopOrderVO order = ShopTests.order();
        // Same two commodities as above; the summary below is their 25 + 6 plus 5 freight, which
        // is 36.00.
        order.setCommodityVOList(new Gson().<List<CommodityVO>>fromJson("[{\"id\":51,\"qty\":2,\"originalPrice\":12.5,\"realAmount\":25},"
                + "{\"id\":52,\"qty\":1,\"originalPrice\":8,\"realAmount\":6}]", new TypeToken<List<CommodityVO>>() {}.getType()));
        OrderPropertyVO summary = new OrderPropertyVO();
        summary.setRealAmount(new BigDecimal("36.00"));
        summary.setRealDeliveryFee(new BigDecimal("5.00"));
        order.addCommondityProperty(summary);
        UpdateCommondityPriceActivity activity = ShopTests.open(UpdateCommondityPriceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateCommondityPriceActivity.class)
                        .putExtra("cPshopOrderVO", order).putExtra("status", "0"));

        ListView rows = (ListView) activity.findViewById(R.id.listview_commondity);
        EditText first = (EditText) rows.getChildAt(0).findViewById(R.id.edittext_price);
        first.requestFocus();
        first.setText("20");
        EditText freight = (EditText) activity.findViewById(R.id.edittext_freight_price);
        freight.requestFocus();
        // The first row and the freight are edited before the row is recycled, so the recycled
        // view still holds the typed 20 when it is rebound.
        freight.setText("8");
        // the list scrolled down hands the first row's view on to the second commodity
        View recycled = rows.getAdapter().getView(1, rows.getChildAt(0), rows);
        EditText second = (EditText) recycled.findViewById(R.id.edittext_price);
        // After rebinding, the reused field shows commodity 52's own 6.00 and not the 20 typed for
        // commodity 51.
        assertEquals("6.00", second.getText().toString());
        second.requestFocus();
        second.setText("5");
        // The total is 20 + 5 + 8 = 33.00, so the edited amounts count as line amounts, with no
        // multiplication by quantity.
        assertEquals("¥33.00", ((TextView) activity.findViewById(R.id.textview_total_price)).getText().toString());
        activity.findViewById(R.id.llRight).performClick();

        await(() -> !ShopTests.sent(support.backend, CHANGE).isEmpty());
        HttpUrl url = ShopTests.sent(support.backend, CHANGE).get(0);
        assertEquals("8", url.queryParameter("deliveryNew"));
        JSONArray details = new JSONArray(url.queryParameter("details"));
        assertEquals(20, details.getJSONObject(0).getInt("newPrice"));
        // details keeps list order: index 0 is commodity 51 at 20, and index 1 is commodity 52 at
        // 5.
        assertEquals(5, details.getJSONObject(1).getInt("newPrice"));
    }

    /** Opens the price screen on the sample order, whose summary row is 30.00 with 5.00 freight. */
    private static UpdateCommondityPriceActivity openOrderOf30WithFreight5() {
        ShopOrderVO order = ShopTests.order();
        OrderPropertyVO summary = new OrderPropertyVO();
        summary.setRealAmount(new BigDecimal("30.00"));
        summary.setRealDeliveryFee(new BigDecimal("5.00"));
        // The summary row is added to the order's properties, and the screen reads the order total
        // and freight from it.
        order.addCommondityProperty(summary);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateCommondityPriceActivity.class)
                .putExtra("cPshopOrderVO", order).putExtra("status", "0");
        return ShopTests.open(UpdateCommondityPriceActivity.class, intent);
    }
}
