/*
 * Tests the customer-service main fragment hosted in ChatTestSupport.Host. It covers the accepted
 * list with its tab counts, reordering on a new message, and going offline from the left-button
 * popup. setUp serves two accepted customers with 0 and 3 unread messages and an empty waiting
 * list. The tests follow the rows, the unread counts, the setAccountStatus request and the chat
 * login state, and they check that a refused status change leaves the user online.
 */
package com.wellatra.chat.fragment;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMClient;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.chat.ChatTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MicroClientServiceMainFragmentTest {
    private ChatTestSupport support;
    private ActivityController<ChatTestSupport.Host> controller;
    private ChatTestSupport.Host host;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // Bob's notReadCount of 3 is the base that one new message raises to 4 in the first test.
        support.backend.answer("/storeapp/kfService/API/getFansRecepList", "{\"code\":200,\"data\":{\"fansRecepTotalCnt\":2,\"fansWaitTotalCnt\":1,\"list\":["
                + "{\"nickName\":\"Ann\",\"wellatraOpenId\":\"w1\",\"token\":\"t1\",\"notReadCount\":0,\"lastMessageContext\":\"hi\",\"huanXinId\":\"fan1\"},"
                + "{\"nickName\":\"Bob\",\"wellatraOpenId\":\"w2\",\"token\":\"t2\",\"notReadCount\":3,\"lastMessageContext\":\"yo\",\"huanXinId\":\"fan2\"}]}}");
        support.backend.answer("/storeapp/kfService/API/getFansWaitList", "{\"code\":200,\"data\":{\"list\":[]}}");
        ChatTestSupport.Host.fragment = MicroClientServiceMainFragment.newInstance();
        controller = Robolectric.buildActivity(ChatTestSupport.Host.class).setup();
        host = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        support.shutdown();
    }

    private ListView acceptedList() {
        // The accepted tab's list view, read from the tab fragment's own view.
        return ChatTestSupport.tab(host, true).getView().findViewById(R.id.pull_list_view);
    }

    private String rowText(int row, int id) {
        ListView list = acceptedList();
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        // Builds the row with getView at the header offset and reads the text of one child view by
        // id.
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private String rowName(int row) {
        return rowText(row, R.id.tvName);
    }

    @Test
    public void showsAcceptedCustomersWithCountsAndMovesTheSenderOfANewMessageUp() throws Exception {
        final PagerSlidingTabStrip tabs = host.findViewById(R.id.tabs);
        // the counts come in a task of their own, before the rows
        idleUntil(() -> tabs.getChildCount() == 2 && "已接入(2)".equals(((TextView) tabs.getChildAt(0)).getText().toString())
                && ChatTestSupport.tab(host, true).listAdapter.dataList.size() == 2);
        // The waiting label takes its count from fansWaitTotalCnt, not from the empty waiting
        // list.
        assertEquals("等待接入(1)", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecordedRequest sent = support.backend.last("/storeapp/kfService/API/getFansRecepList");
        assertEquals("3", sent.getRequestUrl().queryParameter("aId"));
        // aId 3 and cusId 7 are not set in this test.
        assertEquals("7", sent.getRequestUrl().queryParameter("cusId"));
        assertEquals("Ann", rowName(0));
        assertEquals("Bob", rowName(1));

        // The message comes from fan2 with token t2, which matches Bob's row.
        ChatTestSupport.incoming("fan2", "t2", "new question");
        // A new message moves its sender to the top, so Bob is now first.
        idleUntil(() -> "Bob".equals(rowName(0)));
        // The expected total is Bob's 3 unread plus the new message, with Ann adding 0, which
        // gives 4.
        assertEquals(4, ChatTestSupport.tab(host, true).getUnreadCountExcluding(-1));
        assertEquals("new question", rowText(0, R.id.tvMsg));
        // The row's count label shows the same new total of 4 for Bob.
        assertEquals("4", rowText(0, R.id.tvCount));
    }

    @Test
    public void goingOfflineTellsTheServerAndLogsOutOfChat() throws Exception {
        support.backend.answer("/storeapp/kfService/API/setAccountStatus", "{\"code\":200,\"promptInfo\":\"ok\"}");
        NaviBar naviBar = MicroClientServiceMainFragment.getInstance().getView().findViewById(R.id.naviBar);
        // The left button opens a popup, which Robolectric records as the application's latest
        // popup window.
        naviBar.getRlLeft().performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.llOffline).performClick();

        // The offline flag is set asynchronously, once the status request has been answered.
        idleUntil(() -> MCSApplication.getInstance().getUserInfo().isOffline);
        RecordedRequest sent = support.backend.last("/storeapp/kfService/API/setAccountStatus");
        // appOnLine "0" asks for offline. The expected huanXinId kf7 is not set in this test.
        assertEquals("0", sent.getRequestUrl().queryParameter("appOnLine"));
        assertEquals("kf7", sent.getRequestUrl().queryParameter("huanXinId"));
        // After going offline successfully, the app is no longer logged in to the chat service.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aRefusedStatusChangeKeepsTheUserOnline() throws Exception {
        // A code of 500 is a refusal, and its promptInfo "busy" becomes the toast awaited below.
        support.backend.answer("/storeapp/kfService/API/setAccountStatus", "{\"code\":500,\"promptInfo\":\"busy\"}");
        ((NaviBar) MicroClientServiceMainFragment.getInstance().getView().findViewById(R.id.naviBar)).getRlLeft().performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llOffline).performClick();

        idleUntil(() -> "busy".equals(ChatTestSupport.latestToast()));
        // After the refusal, both the offline flag and the chat login are left unchanged.
        assertFalse(MCSApplication.getInstance().getUserInfo().isOffline);
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }
}
