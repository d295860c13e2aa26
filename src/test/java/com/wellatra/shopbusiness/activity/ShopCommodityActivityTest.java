/*
 * Covers ShopCommodityActivity: its first goods-list request, the tab strip's sizing and drawn
 * underline, a row's share dialog and QR poster, and taking a row off the shelf. It also covers
 * putting a batch-picked row on the shelf and a shelf tap on an empty list. setUp routes
 * OkHttpUtils.sharedClient to the backend and signs in account 88. Each test registers its list
 * and put-away answers before the screen is built. The item helper produces the commodity JSON
 * that the list answers share.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;
import com.wellatra.stubs.BackendStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The commodity list, taking one commodity off the shelf from its row, and putting one picked in batch mode on it. */
@RunWith(RobolectricTestRunner.class)
public class ShopCommodityActivityTest {
    private static final String LIST = "/storeapp/goodsService/API/goodsList";
    private static final String PUT_AWAY = "/storeapp/goodsService/API/putAway";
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
     * Polls up to 1500 rounds of main-looper idling and 10 ms sleeps, then fails with "timed out
     * waiting" if the condition still is not met.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Only id, name and shelf flag vary; the flag is written as a bare JSON boolean, so item(11,
     * "x", true) gives "isPutAway":true.
     */
    private static String item(long id, String name, boolean onShelf) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"defaultImg\":\"\",\"sellAmount\":3,\"sumInventory\":20,"
                + "\"lowSellPrice\":9.9,\"highSellPrice\":19.9,\"isPutAway\":" + onShelf + "}";
    }

    @Test
    public void listsTheCommoditiesAndTakesOneOffTheShelf() throws Exception {
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":[" + item(11, "蓝牙耳机", true) + "," + item(12, "数据线", true) + "]}}");
        backend.answer(PUT_AWAY, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":true}");
        ShopCommodityActivity screen = Robolectric.buildActivity(ShopCommodityActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_shop_commodity);
        // The adapter count includes header and footer views, so they are subtracted to count just
        // the two commodity rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        HttpUrl request = backend.last(LIST).getRequestUrl();
        assertEquals("0", request.queryParameter("status"));
        // The first page is requested for status 0 with beginIndex 1, so paging here starts at 1.
        assertEquals("1", request.queryParameter("beginIndex"));

        // the tab strip shows each title whole and underlines the selected one below its text
        View strip = screen.findViewById(R.id.scroll_view_tab);
        // The strip's first child holds the tab views, and its first tab is the one selected at
        // start.
        TextView selected = (TextView) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(0);
        // A height equal to the top padding, plus the text layout height, plus the bottom padding
        // means the title is not clipped.
        assertEquals(selected.getPaddingTop() + selected.getLayout().getHeight() + selected.getPaddingBottom(), selected.getHeight());
        int blue = screen.getResources().getColor(R.color.bg_main);
        assertEquals(blue, selected.getCurrentTextColor());
        Rect[] marker = new Rect[1];
        // The Canvas subclass records the last rectangle painted in the bg_main color and discards
        // every drawRect, so drawing only captures where the selection marker would go.
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                if (paint.getColor() == blue) marker[0] = new Rect(r);
            }
        });
        // A top at or below the text's bottom edge, not counting the bottom padding, places the
        // marker under the title.
        assertTrue(marker[0].top >= selected.getBottom() - selected.getPaddingBottom());
        assertTrue(marker[0].left >= selected.getLeft() && marker[0].right <= selected.getRight());
        shadowOf(Looper.getMainLooper()).idle();
        // Child views are indexed from the first visible position, so one header with position 0
        // visible puts the first commodity at child 1.
        int first = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        assertEquals("蓝牙耳机", ((TextView) list.getChildAt(first).findViewById(R.id.textview_commodity_name)).getText().toString());

        // the row's share, then its QR item, shows the commodity's QR poster
        list.getChildAt(first).findViewById(R.id.ll_share).performClick();
        GridView share = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_share);
        // Position 2 of the share grid opens the QR poster, which then becomes the latest dialog.
        share.performItemClick(null, 2, 2);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("蓝牙耳机", ((TextView) poster.findViewById(R.id.textview_commondity_name)).getText().toString());
        poster.dismiss();

        list.getChildAt(first).findViewById(R.id.ll_on_off_shelf).performClick();
        idleUntil(() -> backend.last(PUT_AWAY) != null);
        HttpUrl putAway = backend.last(PUT_AWAY).getRequestUrl();
        // Taking "蓝牙耳机" off the shelf sends isPutAway 0 and its id as the list "[11]".
        assertEquals("0", putAway.queryParameter("isPutAway"));
        assertEquals("[11]", putAway.queryParameter("lstGoodsId"));

        // batch mode slides up the bar and slides the rows' checkboxes in from the left; one row picked and put on
        // the shelf ends batch mode, and the tabs switch again
        View bar = ShopTests.pickInBatchMode(screen, list.getChildAt(first + 1).findViewById(R.id.checkbox_commodity));
        screen.findViewById(R.id.textview_on_shelf).performClick();
        // Waiting for isPutAway "1" rather than for any request matters because last(PUT_AWAY)
        // still holds the earlier off-shelf request.
        idleUntil(() -> "1".equals(backend.last(PUT_AWAY).getRequestUrl().queryParameter("isPutAway")));
        assertEquals("[12]", backend.last(PUT_AWAY).getRequestUrl().queryParameter("lstGoodsId"));
        ShopTests.assertBatchModeEnded(bar);
        ((ViewPager) screen.findViewById(R.id.viewpager_shop_order)).setCurrentItem(2);
        // Switching the pager to page 2 is expected to request the list with status 2; anyMatch
        // searches every recorded request, so the match need not be the last one.
        idleUntil(() -> backend.requests().stream().anyMatch(r -> "2".equals(r.getRequestUrl().queryParameter("status"))));
    }

    /** A shelf button tapped while the list has no commodities asks for a pick and sends nothing. */
    @Test
    public void aShelfTapOnAnEmptyListSendsNothing() throws Exception {
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":0,\"items\":[]}}");
        backend.answer(PUT_AWAY, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":true}");
        ShopCommodityActivity screen = Robolectric.buildActivity(ShopCommodityActivity.class).setup().get();
        // Waiting for the no-data view ensures the empty reply is bound before the shelf button is
        // tapped.
        idleUntil(() -> screen.findViewById(R.id.rl_no_data) != null && screen.findViewById(R.id.rl_no_data).isShown());
        screen.findViewById(R.id.textview_on_shelf).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // With nothing picked, a toast appears and no put-away request is recorded.
        assertNull(backend.last(PUT_AWAY));
    }
}
