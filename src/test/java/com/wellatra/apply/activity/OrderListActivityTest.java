/*
 * Drives the booking-order list screen, whose four ReservationOrderListFragment tabs each load
 * orders from a stubbed backend, and checks what each tab asks for and how its rows behave. setUp
 * stubs the project and order endpoints before opening the activity, collects the tabs from the
 * fragment manager and waits until every tab shows one row. Tests rely on that filled state. The
 * rows, row and sent helpers read adapters and recorded requests, so assertions go by request path
 * and query parameters rather than by call order. Tests cover confirm, refuse, non-JSON answers,
 * recreation, a failed page load and the project filter.
 */
package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.apply.fragment.ReservationOrderListFragment;
import com.wellatra.base.BaseTestSupport;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private static final String PROJECTS = "/storeapp/reserveNewService/API/getBookNameSelect";
    private static final String ORDERS = "/storeapp/reserveNewService/API/orderManage";
    private static final String CONFIRM = "/storeapp/reserveNewService/API/bookOrderConfirm";
    private static final String REFUSE = "/storeapp/reserveNewService/API/bookOrderRefuse";
    private BaseTestSupport support;
    private OrderListActivity activity;
    /**
     * Filled once in setUp in fragment-manager order; tests pick tabs by index, so they depend on
     * that order.
     */
    private final List<ReservationOrderListFragment> tabs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        // Both answers are registered before the activity opens so its first requests already find
        // them.
        support.backend.answer(PROJECTS, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"title\":\"洗车\",\"value\":7}]}}");
        // One pending order with five service times, so every tab renders one row whose time list
        // is cut short with a count line.
        support.backend.answer(ORDERS, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"id\":9,\"orderNo\":\"NO-9\",\"bookName\":\"洗车\","
                + "\"bookState\":0,\"bookStatusMsg\":\"待确认\",\"bookSubTime\":1764554400,\"bookServiceTimes\":\"12-02,12-03,12-04,12-05,12-06\"}]}}");
        activity = ApplyTests.open(OrderListActivity.class, null);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReservationOrderListFragment) {
                tabs.add((ReservationOrderListFragment) f);
            }
        }
        // A tab's listView stays null until its view is created, so it is checked before its
        // adapter and row count.
        await(() -> {
            for (ReservationOrderListFragment tab : tabs) {
                if (tab.listView == null || tab.listView.getAdapter() == null || rows(tab) != 1) return false;
            }
            return true;
        });
    }

    @After
    public void tearDown() throws Exception {
        ApplyTests.closeAll();
        support.close();
    }

    /**
     * Counts data rows only, since the adapter count includes headers and footers. For example,
     * one order with one header and one footer gives 3 - 1 - 1 = 1.
     */
    private static int rows(ReservationOrderListFragment tab) {
        ListView list = tab.listView;
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds the first data row's view straight from the adapter at the position after the
     * headers, so no layout pass is needed; each call returns a fresh view.
     */
    private static View row(ReservationOrderListFragment tab) {
        ListView list = tab.listView;
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /**
     * Matches on encodedPath, which excludes the query string, so every call to one endpoint is
     * collected, in the order the backend recorded them.
     */
    private List<HttpUrl> sent(String path) {
        List<HttpUrl> urls = new ArrayList<>();
        for (RecordedRequest r : support.backend.requests()) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                urls.add(r.getRequestUrl());
            }
        }
        return urls;
    }

    @Test
    public void listsEachTabsOrdersAndConfirmsOne() throws Exception {
        assertEquals(4, tabs.size());
        assertEquals("0", sent(PROJECTS).get(0).queryParameter("moduleCode"));
        List<String> statuses = new ArrayList<>();
        // Every order request carries the same aid and page size; the status lists are collected
        // and checked with contains because the tabs load in no fixed order.
        for (HttpUrl url : sent(ORDERS)) {
            statuses.add(url.queryParameter("orderStatus"));
            assertEquals("22", url.queryParameter("aid"));
            assertEquals("20", url.queryParameter("pageSize"));
        }
        assertEquals(true, statuses.contains("[0,1,2,3,4,5,6]"));
        assertEquals(true, statuses.contains("[0]"));
        assertEquals(true, statuses.contains("[2]"));
        assertEquals(true, statuses.contains("[1,3,4]"));

        View row = row(tabs.get(0));
        assertEquals("洗车", ((TextView) row.findViewById(R.id.tv_book_project)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
        // five times: the first three, then a count
        ViewGroup times = (ViewGroup) row.findViewById(R.id.ll_book_time);
        assertEquals(4, times.getChildCount());
        assertEquals("...  ...共5份预约", ((TextView) times.getChildAt(3).findViewById(R.id.tv_book_time)).getText().toString());

        // The detail intent is taken before the confirm step because getNextStartedActivity
        // removes it from the queue.
        row.findViewById(R.id.item).performClick();
        assertEquals("com.wellatra.apply.activity.BookOrderDetailActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Stubbed before the click; the confirm button only raises a dialog, and the request is
        // sent after clickSure.
        support.backend.answer(CONFIRM, "{\"code\":200,\"promptInfo\":\"已确认\"}");
        row.findViewById(R.id.bt_confirm).performClick();
        ApplyTests.clickSure();
        await(() -> !sent(CONFIRM).isEmpty());
        // 9 is the id of the single stubbed order.
        assertEquals("9", sent(CONFIRM).get(0).queryParameter("orderId"));

    }

    @Test
    public void aConfirmOrRefuseAnsweredWithoutJsonSaysSo() throws Exception {
        // Both confirm and refuse turn a non-JSON body into a toast of the network-timeout string.
        String timeout = activity.getString(R.string.network_out_time);
        support.backend.answer(CONFIRM, "<html>busy</html>");
        row(tabs.get(1)).findViewById(R.id.bt_confirm).performClick();
        ApplyTests.clickSure();
        await(() -> timeout.equals(ApplyTests.toastText()));

        // Clears recorded toasts so the second wait cannot be satisfied by the first toast.
        ShadowToast.reset();
        support.backend.answer(REFUSE, "<html>busy</html>");
        row(tabs.get(1)).findViewById(R.id.bt_refuse).performClick();
        ApplyTests.clickSure();
        await(() -> timeout.equals(ApplyTests.toastText()));
    }

    @Test
    public void aRecreatedTabStillAsksForItsOwnStatuses() throws Exception {
        // Only requests recorded after this count are checked, so the loads from setUp are
        // excluded.
        int before = sent(ORDERS).size();
        ApplyTests.recreate(activity);
        // the pending, usable and handled tabs ask for their own statuses again, not for all of them
        await(() -> {
            List<HttpUrl> urls = sent(ORDERS);
            List<String> statuses = new ArrayList<>();
            for (HttpUrl url : urls.subList(before, urls.size())) {
                statuses.add(url.queryParameter("orderStatus"));
            }
            return statuses.contains("[0]") && statuses.contains("[2]") && statuses.contains("[1,3,4]");
        });
    }

    @Test
    public void aRefusedPageIsAskedForAgain() throws Exception {
        ReservationOrderListFragment tab = tabs.get(0);
        // totalCount 45 with two items leaves more pages, so load-more asks the server again.
        support.backend.answer(ORDERS, "{\"code\":200,\"data\":{\"totalCount\":45,\"items\":[{\"id\":8},{\"id\":9}]}}");
        tab.onRefresh();
        await(() -> rows(tab) == 2);
        // A code 500 answer fails the page load and its promptInfo is toasted.
        support.backend.answer(ORDERS, "{\"code\":500,\"promptInfo\":\"系统繁忙\"}");
        tab.onLoadMore(0);
        await(() -> "系统繁忙".equals(ApplyTests.toastText()));
        // Waits and drains the main looper so the failed load has finished before the next
        // attempt.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tab.onLoadMore(0);
        List<HttpUrl> pages = sent(ORDERS);
        await(() -> sent(ORDERS).size() == pages.size() + 1);
        // The retry asks for pageIndex 2 again, so the failed page did not move the index forward.
        assertEquals("2", sent(ORDERS).get(pages.size()).queryParameter("pageIndex"));
    }

    @Test
    public void choosingAProjectReloadsEveryTabForIt() throws Exception {
        // Waits for the project request and drains the looper so the popup is built from the
        // loaded list.
        await(() -> !sent(PROJECTS).isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int before = sent(ORDERS).size();
        activity.findViewById(R.id.ll_center_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView projects = (ListView) popup.getContentView().findViewById(R.id.list);
        // Two entries for one loaded project; position 1 is the project whose value is 7.
        assertEquals(2, projects.getAdapter().getCount());
        projects.performItemClick(null, 1, 1);
        // Choosing it reloads all four tabs, so the four requests after the count each carry
        // bookId 7, and the title shows the project name.
        await(() -> sent(ORDERS).size() >= before + 4);
        for (HttpUrl url : sent(ORDERS).subList(before, before + 4)) {
            assertEquals("7", url.queryParameter("bookId"));
        }
        assertEquals("洗车", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }
}
