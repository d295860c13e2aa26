/*
 * Tests the paged financial records list and a record's detail against scripted finance endpoints.
 * The list asks for page 1 on opening. A row tap opens the detail with the record's order number,
 * and the detail sends that number to fetch the amount and payment name it shows. The second test
 * loads a full first page, fails page 2, and checks that the next load-more asks for page 2 again.
 */
package com.wellatra.multipleshop.financialdetail.activity;

import static com.wellatra.user.UserTestSupport.idleUntil;
import static com.wellatra.user.UserTestSupport.lastToast;
import static com.wellatra.user.UserTestSupport.nextStarted;
import static com.wellatra.user.UserTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.multipleshop.MsTestSupport;
import com.wellatra.multipleshop.R;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paged financial records and one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class FinacialRecordActivityTest {
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A session with one rights code, saved before the support is built.
        MsTestSupport.storeSession("[62]", null);
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    @Test
    public void recordsAreListedAndARecordOpensItsDetail() throws Exception {
        // One record whose cashAmount is a string. The detail answer gives the same amount as the
        // number 25.5.
        support.answer("multiShopService/finance/API/getFinancialDetailsPage", "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":["
                + "{\"orderNo\":\"N9\",\"cashAmount\":\"25.50\",\"dataSourceDesc\":\"会员消费\",\"transactionTime\":\"10:05\",\"dateString\":\"12月03日\"}]}}");
        support.answer("multiShopService/finance/API/getFinancialDetailsByOrderNo", "{\"code\":200,\"data\":{\"cashAmount\":25.5,"
                + "\"dataSourceDesc\":\"会员消费\",\"orderNo\":\"N9\",\"paymentName\":\"现金\",\"transactionTime\":\"2026-12-03 10:05\"}}");
        FinacialRecordActivity records = Robolectric.buildActivity(FinacialRecordActivity.class).setup().get();

        JSONObject sent = support.params("multiShopService/finance/API/getFinancialDetailsPage");
        // Pages count from 1, and the index is sent as a string.
        assertEquals("1", sent.getString("pageIndex"));
        final ListView list = (ListView) records.findViewById(R.id.lv_finacial);
        // Header and footer views are subtracted, so only data rows are counted.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // List position 1 is clicked, and the orderNo extra below confirms it reached the record
        // N9.
        list.performItemClick(null, 1, 0);
        Intent detail = nextStarted();
        assertEquals(FinacialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N9", detail.getStringExtra("orderNo"));

        FinacialDetailActivity screen = open(FinacialDetailActivity.class, detail);
        // The detail screen fetches by the orderNo it was given.
        assertEquals("N9", support.params("multiShopService/finance/API/getFinancialDetailsByOrderNo").getString("orderNo"));
        final TextView amount = (TextView) screen.findViewById(R.id.tv_finacialAmount);
        // 25.5 from the detail answer is shown as ¥25.50, with two decimals.
        idleUntil(() -> "¥25.50".contentEquals(amount.getText()));
        assertEquals("现金", ((TextView) screen.findViewById(R.id.tv_payType)).getText().toString());
    }

    /** A page that failed to load is asked for again by the next load-more, not skipped. */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        String path = "multiShopService/finance/API/getFinancialDetailsPage";
        String record = "{\"orderNo\":\"N1\",\"cashAmount\":\"1.00\",\"transactionTime\":\"10:05\",\"dateString\":\"12月03日\"}";
        // totalCount 11 with 10 items on the first page leaves one record over, so load-more has a
        // page 2 to ask for.
        support.answer(path, "{\"code\":200,\"data\":{\"totalCount\":11,\"items\":["
                + String.join(",", java.util.Collections.nCopies(10, record)) + "]}}");
        FinacialRecordActivity records = Robolectric.buildActivity(FinacialRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.lv_finacial);
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);

        // From here on, every request to this path fails with 500 and a prompt.
        support.answer(path, "{\"code\":500,\"promptInfo\":\"服务繁忙\"}");
        // Asks for page 2, and the failure shows its prompt as a toast.
        records.onLoadMore(2);
        idleUntil(() -> "服务繁忙".equals(lastToast()));
        // The same page is asked for again. The screen must not have moved its page index on to 3.
        records.onLoadMore(2);
        // Three requests in all: page 1 on opening, the failed page 2 and the retried page 2.
        idleUntil(() -> support.backend.requests().stream().filter(r -> r.getPath().contains(path)).count() == 3);
        // params reads the latest request, which must ask for page 2 again.
        assertEquals("2", support.params(path).getString("pageIndex"));
    }
}
