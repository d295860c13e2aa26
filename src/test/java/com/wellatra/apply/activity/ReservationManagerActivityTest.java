/*
 * Tests the reservation manager screen, where a fragment tagged with the activity's name holds a
 * ViewPager of list pages that each load reservations from a stubbed list endpoint. setUp answers
 * that endpoint with one pending reservation, opens the activity and waits until the first page's
 * ListView shows that row. The helpers reach the first page through the pager adapter and rebuild
 * row views from the ListView adapter, so each assertion reads current data. Tests check query
 * parameters, confirming a reservation, the sort dialog and cancelled menu, and a non-JSON reload.
 */
package com.wellatra.apply.activity;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatra.apply.ApplyTests;
import com.wellatra.apply.R;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.fragment.base.BaseListFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReservationManagerActivityTest {
    private static final String LIST = "/storeapp/reserve/reserveList";
    private static final String MANAGE = "/storeapp/reserve/reserveCustomManage";
    /**
     * One reservation, id r1, in state 1. Its reserve date and time part are joined in the row's
     * time text, and this state shows the action buttons.
     */
    private static final String ROWS = "{\"code\":200,\"data\":{\"rows\":[{\"id\":\"r1\",\"name\":\"洗车预约\",\"submittime\":\"2026-12-01 10:00\","
            + "\"reservestate\":1,\"reservedate\":\"2026-12-02\",\"reservetimepart\":\"09:00-10:00\",\"username\":\"Ann\",\"telephone\":\"13800000000\"}]}}";
    private BaseTestSupport support;
    private ReservationManagerActivity activity;
    private Fragment main;

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
        BaseTestSupport.signIn();
        support.backend.answer(LIST, ROWS);
        activity = ApplyTests.open(ReservationManagerActivity.class, null);
        // All later views are reached through this tagged fragment's view.
        main = activity.getSupportFragmentManager().findFragmentByTag("ReservationManagerActivity");
        // The pager adapter and the first page's view appear at different times, so firstPageList
        // can be null for a while and the wait polls it.
        await(() -> firstPageList() != null && firstPageList().getAdapter() != null && rowCount() == 1);
    }

    @After
    public void tearDown() throws Exception {
        ApplyTests.closeAll();
        support.close();
    }

    /**
     * Returns null while the pager has no adapter or the first page has no view, which lets
     * callers poll it.
     */
    private ListView firstPageList() {
        ViewPager pager = (ViewPager) main.getView().findViewById(R.id.viewpagerReservation);
        if (pager.getAdapter() == null) {
            return null;
        }
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.pull_list_view);
    }

    /**
     * Data rows only: adapter count minus header and footer views; the list must already exist.
     */
    private int rowCount() {
        ListView list = firstPageList();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Each call builds a new view for the first data row from the adapter's current data, so
     * calling it again after a change shows updated text.
     */
    private View row() {
        ListView list = firstPageList();
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /**
     * Keeps only list-endpoint URLs in recorded order, so the last element is the latest request.
     */
    private List<HttpUrl> listRequests() {
        List<HttpUrl> urls = new ArrayList<>();
        for (RecordedRequest r : support.backend.requests()) {
            if (r.getRequestUrl().encodedPath().equals(LIST)) {
                urls.add(r.getRequestUrl());
            }
        }
        return urls;
    }

    @Test
    public void listsTheReservationsAndConfirmsAPendingOne() throws Exception {
        // the first two pages (全部, 未处理) ask for their own state
        HttpUrl first = null;
        // If several requests carry state 0, the last one is kept.
        for (HttpUrl url : listRequests()) {
            if ("0".equals(url.queryParameter("state"))) {
                first = url;
            }
        }
        assertEquals("33", first.queryParameter("bid"));
        assertEquals("submit", first.queryParameter("orderby"));
        assertEquals("desc", first.queryParameter("ordertype"));
        assertEquals("1", first.queryParameter("page"));
        // the pages show no title bar of their own under the tabs
        ViewPager pager = (ViewPager) main.getView().findViewById(R.id.viewpagerReservation);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.GONE, page.findViewById(R.id.naviBar).getVisibility());
        View row = row();
        assertEquals("未处理", ((TextView) row.findViewById(R.id.tvSureStatus)).getText().toString());
        assertEquals("2026-12-02 09:00-10:00", ((TextView) row.findViewById(R.id.tvReservationTime)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llBtn).getVisibility());

        // Stubbed before the click. Confirming sends id r1 with state 2, and the row then shows
        // the confirmed label and hides its buttons.
        support.backend.answer(MANAGE, "{\"code\":200,\"promptInfo\":\"ok\"}");
        row.findViewById(R.id.btnSure).performClick();
        // Rebuilds the row on each poll so the check sees the adapter's current data.
        await(() -> "已确认".equals(((TextView) row().findViewById(R.id.tvSureStatus)).getText().toString()));
        HttpUrl manage = support.backend.last(MANAGE).getRequestUrl();
        assertEquals("r1", manage.queryParameter("id"));
        assertEquals("2", manage.queryParameter("state"));
        assertEquals(View.GONE, row().findViewById(R.id.llBtn).getVisibility());

        ListView list = firstPageList();
        // Clicking the first data position opens BookDetailsActivity with the reservation id as
        // orderId.
        list.performItemClick(row(), list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r1", detail.getStringExtra("orderId"));
    }

    @Test
    public void sortAndCancelledMenuChangeWhatIsAskedFor() throws Exception {
        main.getView().findViewById(R.id.llRight).performClick();
        // The sort dialog option tagged "2" asks again with orderby reserve and ordertype asc.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("2").performClick();
        await(() -> "reserve".equals(listRequests().get(listRequests().size() - 1).queryParameter("orderby")));
        assertEquals("asc", listRequests().get(listRequests().size() - 1).queryParameter("ordertype"));

        // Counted before opening the menu so the wait below needs a request made after the choice.
        int before = listRequests().size();
        main.getView().findViewById(R.id.ll_center_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        await(() -> listRequests().size() > before && rowCount() == 1);
        HttpUrl cancelled = listRequests().get(listRequests().size() - 1);
        assertEquals("4", cancelled.queryParameter("state"));
        assertEquals("submit", cancelled.queryParameter("orderby"));
        assertEquals(View.GONE, row().findViewById(R.id.llBtn).getVisibility());
        assertEquals(View.GONE, main.getView().findViewById(R.id.tabs).getVisibility());
        assertEquals("已取消的预约单", ((TextView) main.getView().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void anAnswerThatIsNotJsonKeepsTheShownReservations() throws Exception {
        // A non-JSON answer for the next load; the wait ends on a new toast or on a changed row
        // count, and the single row must still be there.
        support.backend.answer(LIST, "<html>busy</html>");
        int toasts = ShadowToast.shownToastCount();
        ViewPager pager = (ViewPager) main.getView().findViewById(R.id.viewpagerReservation);
        ((BaseListFragment) pager.getAdapter().instantiateItem(pager, 0)).reload();
        await(() -> ShadowToast.shownToastCount() > toasts || rowCount() != 1);

        assertEquals(1, rowCount());
    }
}
