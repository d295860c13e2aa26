/*
 * Tests the accepted and waiting tabs of MicroClientServiceMainFragment inside
 * ChatTestSupport.Host. setUp serves two accepted customers, Ann and Bob, with totals 2 and 1, and
 * a delayed waiting list with one customer, Cid. It waits until both tab labels and both lists are
 * filled. The tests accept Cid, first with success and then with refusal, close Ann's session from
 * a long-press dialog, and push server commands. They check the requests sent, the rows left, the
 * tab counts and the inserted-user tokens kept by MCSApplication.
 */
package com.wellatra.chat.fragment;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.chat.ChatTestSupport;
import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.vo.ChatParamsVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class InsertFragmentTest {
    /**
     * The path is kept as a constant because it serves both as a stub and as the marker for
     * detecting a reload in the refusal test.
     */
    private static final String WAIT_LIST = "/storeapp/kfService/API/getFansWaitList";
    private ChatTestSupport support;
    private ActivityController<ChatTestSupport.Host> controller;
    private ChatTestSupport.Host host;
    private PagerSlidingTabStrip tabs;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // fansRecepTotalCnt and fansWaitTotalCnt drive the counts in the tab labels. Each row's id
        // and wellatraOpenId are what the accept and close requests send.
        support.backend.answer("/storeapp/kfService/API/getFansRecepList", "{\"code\":200,\"data\":{\"fansRecepTotalCnt\":2,\"fansWaitTotalCnt\":1,\"list\":["
                + "{\"nickName\":\"Ann\",\"wellatraOpenId\":\"w1\",\"token\":\"t1\",\"id\":11,\"fromType\":2,\"huanXinId\":\"fan1\"},"
                + "{\"nickName\":\"Bob\",\"wellatraOpenId\":\"w2\",\"token\":\"t2\",\"id\":12,\"fromType\":2,\"huanXinId\":\"fan2\"}]}}");
        // The waiting list answers last: a waiting-list answer that lands on the accepted tab replaces its rows.
        support.backend.answerSlowly(WAIT_LIST, "{\"code\":200,\"data\":{\"list\":["
                + "{\"nickName\":\"Cid\",\"wellatraOpenId\":\"w3\",\"token\":\"t3\",\"id\":13,\"fromType\":2,\"huanXinId\":\"fan3\"}]}}", 1000);
        // The fragment must be in place before the host activity is built.
        ChatTestSupport.Host.fragment = MicroClientServiceMainFragment.newInstance();
        controller = Robolectric.buildActivity(ChatTestSupport.Host.class).setup();
        host = controller.get();
        tabs = host.findViewById(R.id.tabs);
        // The wait covers both tabs existing, the accepted count label and both lists. The slow
        // waiting-list answer means this can take about a second.
        idleUntil(() -> tabs.getChildCount() == 2 && "已接入(2)".equals(tabText(0)) && rows(true) == 2 && rows(false) == 1);
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        support.shutdown();
    }

    private String tabText(int i) {
        // Each child of the tab strip is read as a TextView holding the label.
        return ((TextView) tabs.getChildAt(i)).getText().toString();
    }

    private ListView list(boolean accepted) {
        // The boolean selects the tab, with true for accepted and false for waiting.
        return ChatTestSupport.tab(host, accepted).getView().findViewById(R.id.pull_list_view);
    }

    private int rows(boolean accepted) {
        // This counts the adapter's data list, not the ListView, so header and footer views are
        // not counted.
        return ChatTestSupport.tab(host, accepted).listAdapter.dataList.size();
    }

    private String name(boolean accepted, int row) {
        ListView list = list(accepted);
        // The row index is shifted past the header views to reach data row number row.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) item.findViewById(R.id.tvName)).getText().toString();
    }

    private void openWaitingTab() throws Exception {
        // Page 1 is the waiting tab. Its fragment and view may not exist right after the switch,
        // so the wait checks them before it reads rows.
        MicroClientServiceMainFragment.getInstance().setCurrentPage(1);
        idleUntil(() -> ChatTestSupport.tab(host, false) != null && ChatTestSupport.tab(host, false).getView() != null && rows(false) == 1);
    }

    @Test
    public void acceptingAWaitingCustomerOpensTheChat() throws Exception {
        support.backend.answer("/storeapp/kfService/API/recepFans", "{\"code\":200,\"promptInfo\":\"ok\"}");
        openWaitingTab();
        ListView waiting = list(false);
        waiting.performItemClick(waiting, waiting.getHeaderViewsCount(), 0);

        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/recepFans").getRequestUrl();
        // id 13, w3 and fromType 2 all come from Cid's row in the waiting-list stub.
        assertEquals("13", sent.queryParameter("id"));
        assertEquals("w3", sent.queryParameter("wellatraOpenId"));
        assertEquals("2", sent.queryParameter("fromType"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        ChatParamsVO params = (ChatParamsVO) started.getSerializableExtra("key_chat_params_vo");
        assertEquals("fan3", params.oppositeHxId);
        assertEquals("Cid", params.nickName);
    }

    @Test
    public void aRefusedAcceptStaysOnTheListAndReloadsIt() throws Exception {
        // A code of 500 is a refusal, and its promptInfo "taken" is expected to appear as the
        // toast.
        support.backend.answer("/storeapp/kfService/API/recepFans", "{\"code\":500,\"promptInfo\":\"taken\"}");
        openWaitingTab();
        // The request count at this point marks where the requests caused by the click begin.
        final int loads = support.backend.requests().size();
        ListView waiting = list(false);
        waiting.performItemClick(waiting, waiting.getHeaderViewsCount(), 0);

        idleUntil(() -> "taken".equals(ChatTestSupport.latestToast()));
        idleUntil(() -> {
            // This scans only the requests recorded after the click, looking for a new
            // waiting-list load as proof that the list reloads.
            for (int i = loads; i < support.backend.requests().size(); i++) {
                if (support.backend.requests().get(i).getRequestUrl().encodedPath().equals(WAIT_LIST)) {
                    return true;
                }
            }
            return false;
        });
        // A refusal must not start any chat screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void closingASessionRemovesTheCustomer() throws Exception {
        support.backend.answer("/storeapp/kfService/API/batchDeleteRecepFans", "{\"code\":200,\"promptInfo\":\"closed\"}");
        ListView accepted = list(true);
        // The long-press listener is called directly, with a null view, for the first data row,
        // which is Ann.
        accepted.getOnItemLongClickListener().onItemLongClick(accepted, null, accepted.getHeaderViewsCount(), 0);
        // clickText returns true only if it found and clicked the dialog's close button, so the
        // assertion proves the button exists.
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭"));

        // Closing Ann leaves one accepted row.
        idleUntil(() -> rows(true) == 1);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/batchDeleteRecepFans").getRequestUrl();
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        assertEquals("11", sent.queryParameter("id"));
        assertEquals("Bob", name(true, 0));
        assertEquals("已接入(1)", tabText(0));
        // Only Ann's token t1 leaves the inserted users, and Bob's t2 stays.
        assertTrue(!MCSApplication.getInstance().isInsertUser("t1") && MCSApplication.getInstance().isInsertUser("t2"));
    }

    @Test
    public void serverCommandsCloseAcceptedCustomersAndCountNewWaitingOnes() throws Exception {
        openWaitingTab();
        // The close command names t1 and t9. t9 matches no row, and the expected result is that
        // only Ann's row goes.
        ChatTestSupport.command("close", "t1", "t9");
        idleUntil(() -> rows(true) == 1 && "已接入(1)".equals(tabText(0)));
        assertEquals("Bob", name(true, 0));

        // waitInsert is expected to raise the waiting count in the label from 1 to 2.
        ChatTestSupport.command("waitInsert");
        idleUntil(() -> "等待接入(2)".equals(tabText(1)));
    }
}
