/*
 * Robolectric tests for the refund and return cases screen, its tab strip, and the button setup in
 * MaintainRightsUtils, with account 88 signed in and OkHttpUtils.sharedClient pointed at a
 * BackendStandIn. The list test follows the first page of unhandled cases into a row, the detail
 * screen it opens and the search screen reached from the bar. The other two build views directly:
 * a PagerSlidingTabStrip showing two tabs at once over three pages, and one pair of buttons passed
 * through setupRightsButtons twice, as a reused row would be.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.util.MaintainRightsUtils;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open refund/return cases, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class MaintainRightsActivityTest {
    private static final String LIST = "/storeapp/rtnService/API/queryRtnOrderForSeller";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        UserInfoVO user = new UserInfoVO();
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 88;
        user.curAccountRole = new PowerAccountRole();
        MCSApplication.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    /**
     * Pumps the main looper in 10 ms steps for up to 1500 rounds, at least 15 s of sleep, until
     * the condition holds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void listsTheUnhandledCasesAndOpensOne() throws Exception {
        // This list reads totalRowCount and data, not totalCount and items; the one case has id 41
        // and orderDetailId 410, which the detail intent must carry.
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalRowCount\":1,\"data\":[{\"id\":41,\"orderDetailId\":410,\"operateType\":1,"
                + "\"operateTypeDesc\":\"仅退款\",\"skuName\":\"保温杯\",\"skuDescription\":\"红色\",\"count\":1,\"refundStatus\":1,"
                + "\"status\":1,\"statusName\":\"待处理\",\"amount\":39.0,\"orderInfo\":{\"consigneeTel\":\"13900000000\"}}]}}");
        MaintainRightsActivity screen = Robolectric.buildActivity(MaintainRightsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.pull_list_view);
        // Header and footer rows are subtracted from the adapter count, leaving the one case.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        HttpUrl request = backend.last(LIST).getRequestUrl();
        // The first tab asks for refundStatus 1 and page 1, here named pageNum.
        assertEquals("1", request.queryParameter("refundStatus"));
        assertEquals("1", request.queryParameter("pageNum"));
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only rows on screen, so headers are added and scrolled-off rows
        // removed to reach the first case.
        int row = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        assertEquals("保温杯", ((TextView) list.getChildAt(row).findViewById(R.id.tvGoodsName)).getText().toString());
        // the pages show no title bar of their own under the tabs
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpagerReservation);
        // instantiateItem on page 0 yields that page's fragment, whose view holds its own naviBar.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals(View.GONE, page.findViewById(R.id.naviBar).getVisibility());

        // Position getHeaderViewsCount() is the first case once headers are counted.
        list.performItemClick(list.getChildAt(row), list.getHeaderViewsCount(), 0);
        // Peeking leaves the intent queued for getNextStartedActivity below.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintainRightsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The -1 defaults make a missing extra fail as well.
        assertEquals(41L, detail.getLongExtra("id", -1));
        assertEquals(410L, detail.getLongExtra("orderDetailId", -1));

        // the bar's search icon opens the search screen: the same list with its own bar (back arrow) over the search field
        screen.getSupportFragmentManager().findFragmentByTag("MaintainRightsActivity").getView().findViewById(R.id.llRight).performClick();
        // The llRight clicked above sits in the bar of the fragment tagged
        // "MaintainRightsActivity" and acts as the search icon.
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaintainRightsSearcherActivity.class.getName(), search.getComponent().getClassName());
        MaintainRightsSearcherActivity searcher = Robolectric.buildActivity(MaintainRightsSearcherActivity.class, search).setup().get();
        // In the search screen the list fragment carries the tag "MsgSearcherActivity", and its
        // naviBar stays visible.
        View results = searcher.getSupportFragmentManager().findFragmentByTag("MsgSearcherActivity").getView();
        assertEquals(View.VISIBLE, results.findViewById(R.id.naviBar).getVisibility());
        assertEquals("搜索订单号,商品名称或维权单号", ((EditText) results.findViewById(R.id.et_search)).getHint().toString());
    }

    @Test
    public void everyPageHasATabWhenTheStripShowsFewerAtOnce() {
        MaintainRightsActivity screen = Robolectric.buildActivity(MaintainRightsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpagerReservation);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) screen.findViewById(R.id.tabs);
        // With two tabs shown at once over three pages, the strip must still build three tabs.
        tabs.setShowCount(2);
        tabs.setViewPager(pager);
        assertEquals(3, tabs.getChildCount());
        TextView first = (TextView) tabs.getChildAt(0), last = (TextView) tabs.getChildAt(2);
        assertEquals("已处理", last.getText().toString());
        // The first tab starts selected, so its text colour is the selected colour.
        int selected = first.getCurrentTextColor();

        last.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, last.getCurrentTextColor());
        // Selection moves: the clicked last tab takes that colour and the first tab loses it.
        assertNotEquals(selected, first.getCurrentTextColor());
    }

    @Test
    public void aRowReusedForARefundShowsTheConfirmButtonAgain() {
        MaintainRightsActivity screen = Robolectric.buildActivity(MaintainRightsActivity.class).setup().get();
        // A parent layout holds both buttons, as in a list row.
        LinearLayout row = new LinearLayout(screen);
        Button refuse = new Button(screen), confirm = new Button(screen);
        row.addView(refuse);
        row.addView(confirm);
        // first a pending goods return in the list (its agree button hidden), then a pending refund
        MaintainRightsUtils.setupRightsButtons(screen, false, 1, 10, "{}", "", 2, 2, true, refuse, confirm, null);
        // The same two buttons pass through both calls, so whatever the first call left on confirm
        // must be replaced by the second: visible again, reading 确认退款.
        MaintainRightsUtils.setupRightsButtons(screen, false, 2, 20, "{}", "退款", 1, 1, true, refuse, confirm, null);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("确认退款", confirm.getText().toString());
    }
}
