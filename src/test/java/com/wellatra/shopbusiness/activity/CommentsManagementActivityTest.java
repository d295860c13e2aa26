/*
 * Robolectric tests for the buyer comment screens, wired to a BackendStandIn through
 * OkHttpUtils.sharedClient with account 88 signed in. One test lists comments, follows a touched
 * row to CommentsReplyActivity, whose reply goes to the batch path, then hides another comment in
 * batch mode and switches tabs. The others reach ShopSearchActivity from the comments screen and
 * hide a comment of the one commodity found. The same COMMENTS array answers both the list and the
 * by-goods search, so ids 31 and 32 are the first and second rows everywhere, and batch requests
 * name them in the ids parameter.
 */
package com.wellatra.shopbusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.widget.pull.currency.PullDownRefreshLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.ShopTests;
import com.wellatra.stubs.BackendStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buyer comments listed, one answered from its reply screen, one hidden in batch mode; a commodity's comments found by search. */
@RunWith(RobolectricTestRunner.class)
public class CommentsManagementActivityTest {
    private static final String LIST = "/storeapp/evaluationService/API/queryEvaluation";
    private static final String BATCH = "/storeapp/evaluationService/API/batchOperEvaluation";
    private static final String BY_GOODS = "/storeapp/evaluationService/API/queryByGoods";
    private static final String COMMENTS = "[" + comment(31, "很好吃") + "," + comment(32, "还行") + "]";
    private BackendStandIn backend;

    /**
     * Only id and content vary between comments; nickname, level and goodsName are the same for
     * all.
     */
    private static String comment(long id, String content) {
        return "{\"id\":" + id + ",\"content\":\"" + content + "\",\"level\":5,\"nickname\":\"小李\",\"headimgurl\":\"\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"goodsName\":\"蛋糕\"}";
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendStandIn();
        // The shared client is replaced before any activity is built, because the first list
        // request is made during setup().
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
     * Pumps the main looper in 10 ms steps, up to 1500 rounds (at least 15 s of sleep), until the
     * condition holds, then asserts it once more.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    @Test
    public void listsTheCommentsAndSendsAReply() throws Exception {
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":" + COMMENTS + "}}");
        backend.answer(BATCH, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":true}");
        CommentsManagementActivity screen = Robolectric.buildActivity(CommentsManagementActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_comments);
        // The adapter the ListView hands out counts header and footer rows too, so they are
        // subtracted to get the two comments.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        HttpUrl request = backend.last(LIST).getRequestUrl();
        assertEquals("-1", request.queryParameter("evatype"));
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only rows on screen, so headers are added and scrolled-off rows taken
        // away; with one header and nothing scrolled, the first comment is child 1.
        int row = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        assertEquals("很好吃", ((TextView) list.getChildAt(row).findViewById(R.id.textview_comments)).getText().toString());

        ShopTests.touch(list.getChildAt(row));
        // The row starts the reply screen for a result; the result intent is checked after the
        // reply is sent.
        Intent reply = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CommentsReplyActivity.class.getName(), reply.getComponent().getClassName());
        // Built from the very intent the list started, so the nickname shown proves the row passed
        // its comment along.
        CommentsReplyActivity replyScreen = Robolectric.buildActivity(CommentsReplyActivity.class, reply).setup().get();
        assertEquals("小李", ((TextView) replyScreen.findViewById(R.id.textview_nickname)).getText().toString());
        ((EditText) replyScreen.findViewById(R.id.edittext_reply)).setText("谢谢惠顾");
        replyScreen.findViewById(R.id.llRight).performClick();
        // The test treats finishing as the sign the reply has gone through, and only then reads
        // the latest batch request.
        idleUntil(replyScreen::isFinishing);
        HttpUrl batch = backend.last(BATCH).getRequestUrl();
        assertEquals("[31]", batch.queryParameter("ids"));
        assertEquals("谢谢惠顾", batch.queryParameter("replyContent"));
        assertEquals("谢谢惠顾", shadowOf(replyScreen).getResultIntent().getStringExtra("replyContent"));

        // batch mode slides up the bar and slides the rows' checkboxes in; hiding the one picked ends batch mode; the
        // tabs switch again
        View bar = ShopTests.pickInBatchMode(screen, list.getChildAt(row + 1).findViewById(R.id.checkbox_comments));
        // row + 1 above is the second comment, id 32; pickInBatchMode returned the bar that
        // assertBatchModeEnded checks below.
        screen.findViewById(R.id.textview_batch_hide).performClick();
        // The wait holds until the latest batch request carries status 2, the value a hide sends.
        idleUntil(() -> "2".equals(backend.last(BATCH).getRequestUrl().queryParameter("status")));
        assertEquals("[32]", backend.last(BATCH).getRequestUrl().queryParameter("ids"));
        ShopTests.assertBatchModeEnded(bar);
        ((ViewPager) screen.findViewById(R.id.viewpager_shop_order)).setCurrentItem(1);
        // The second tab's list asks for evatype 3, where the first asked for -1; all recorded
        // requests are searched, not only the last.
        idleUntil(() -> backend.requests().stream().anyMatch(r -> "3".equals(r.getRequestUrl().queryParameter("evatype"))));
    }

    @Test
    public void searchesACommodityAndHidesOneOfItsCommentsPickedInBatchMode() throws Exception {
        // the one commodity found opens with its comments; batch, one picked, hide
        ShopSearchActivity search = searchTheCommodityWithTwoComments();
        ListView list = (ListView) search.findViewById(R.id.listview_comments);
        // GoodsId 7 is the goodsId in the search answer, so the comments were asked for the
        // commodity that was found.
        assertEquals("7", backend.last(BY_GOODS).getRequestUrl().queryParameter("GoodsId"));
        assertEquals("蛋糕", ((TextView) search.findViewById(R.id.textview_commodity_name)).getText().toString());
        assertEquals("批量", ((TextView) search.findViewById(R.id.textview_batch)).getText().toString());
        hideTheSecondCommentInBatchMode(search, list);
        // hideTheSecondCommentInBatchMode does not wait, so the test waits here for a batch
        // request to be recorded.
        idleUntil(() -> backend.last(BATCH) != null);
        assertEquals("[32]", backend.last(BATCH).getRequestUrl().queryParameter("ids"));
    }

    /** After a comment of the commodity is hidden, a pull to refresh asks again from the first comment. */
    @Test
    public void aRefreshAfterHidingStartsAtTheFirstComment() throws Exception {
        ShopSearchActivity search = searchTheCommodityWithTwoComments();
        ListView list = (ListView) search.findViewById(R.id.listview_comments);
        hideTheSecondCommentInBatchMode(search, list);
        // One comment row left means the hidden comment was removed from the list before the
        // refresh.
        idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // Counting sent requests first keeps an earlier by-goods request from ending the wait;
        // setAnimationEndStatus(0) on the list's PullDownRefreshLayout is how the test triggers
        // the refresh.
        int sent = ShopTests.sent(backend, BY_GOODS).size();
        ((PullDownRefreshLayout) list.getParent()).setAnimationEndStatus(0);
        idleUntil(() -> ShopTests.sent(backend, BY_GOODS).size() > sent);
        // beginIndex 1 shows the refresh restarted from the first comment instead of continuing
        // after the rows still shown.
        assertEquals("1", backend.last(BY_GOODS).getRequestUrl().queryParameter("beginIndex"));
    }

    /** From the comments screen, searches "蛋" and waits for the one commodity found to show its two comments. */
    private ShopSearchActivity searchTheCommodityWithTwoComments() throws InterruptedException {
        // All three answers are registered before the comments screen is built, since its list
        // request goes out during setup().
        backend.answer(LIST, "{\"code\":200,\"data\":{\"totalCount\":2,\"items\":" + COMMENTS + "}}");
        backend.answer(BY_GOODS, "{\"code\":200,\"data\":{\"totalCount\":1,\"items\":[{\"goodsId\":7,\"goodsName\":\"蛋糕\",\"goodsImg\":\"\","
                + "\"count\":2,\"evaluationList\":" + COMMENTS + "}]}}");
        backend.answer(BATCH, "{\"code\":200,\"promptInfo\":\"ok\",\"data\":true}");
        CommentsManagementActivity screen = Robolectric.buildActivity(CommentsManagementActivity.class).setup().get();
        // rlSecond opens the search screen, which is built from that started intent so it gets the
        // same extras.
        screen.findViewById(R.id.rlSecond).performClick();
        ShopSearchActivity search = Robolectric.buildActivity(ShopSearchActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("蛋");
        search.findViewById(R.id.textview_search).performClick();
        // The results list may not exist until the search reply is shown, so the wait checks it
        // before the adapter is read.
        idleUntil(() -> search.findViewById(R.id.listview_comments) != null);
        ListView list = (ListView) search.findViewById(R.id.listview_comments);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        return search;
    }

    /**
     * Turns batch mode on, runs 500 ms of looper time for the checkboxes to slide in, ticks the
     * second comment (id 32) and taps hide; callers wait for the outcome.
     */
    private static void hideTheSecondCommentInBatchMode(ShopSearchActivity search, ListView list) {
        search.findViewById(R.id.textview_batch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShopTests.touch(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition() + 1).findViewById(R.id.checkbox_comments));
        search.findViewById(R.id.textview_batch_hide).performClick();
    }
}
