/*
 * Tests the message-history list, opened from the right button of the customer-service tab's bar.
 * setUp gives the accepted and waiting lists empty answers and the history list one customer, Dan.
 * It then hosts MicroClientServiceMainFragment in ChatTestSupport.Host. The test follows the
 * intent the button starts, waits for the history row to load, and checks the request's paging
 * query and the stored contact. It then checks that tapping the row opens a chat in read-only
 * record mode.
 */
package com.wellatra.chat.activity;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.chat.ChatTestSupport;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.chat.utils.DBUtils;
import com.wellatra.chat.vo.ChatParamsVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class MsgHistoryActivityTest {
    private ChatTestSupport support;
    private ActivityController<ChatTestSupport.Host> tabController;
    private ActivityController<MsgHistoryActivity> historyController;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.backend.answer("/storeapp/kfService/API/getFansRecepList", "{\"code\":200,\"data\":{\"list\":[]}}");
        support.backend.answer("/storeapp/kfService/API/getFansWaitList", "{\"code\":200,\"data\":{\"list\":[]}}");
        // The single history entry has canContract false, and its hxAccount fan4 is what the
        // opened chat must target.
        support.backend.answer("/storeapp/kfService/API/getFansRecepListOfMsgRecord", "{\"code\":200,\"data\":{\"list\":["
                + "{\"nickName\":\"Dan\",\"headUrl\":\"\",\"wellatraOpenId\":\"w4\",\"fromType\":2,\"hxAccount\":\"fan4\",\"canContract\":false}]}}");
        // The fragment is assigned to the static field before buildActivity, so the host has it
        // when it is created.
        ChatTestSupport.Host.fragment = MicroClientServiceMainFragment.newInstance();
        tabController = Robolectric.buildActivity(ChatTestSupport.Host.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        if (historyController != null) {
            historyController.pause().stop().destroy();
        }
        tabController.pause().stop().destroy();
        support.shutdown();
    }

    @Test
    public void theTabsHistoryIconListsPastCustomersAndOpensTheirRecord() throws Exception {
        ChatTestSupport.Host host = tabController.get();
        ((NaviBar) MicroClientServiceMainFragment.getInstance().getView().findViewById(R.id.naviBar)).getRlRight().performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MsgHistoryActivity.class.getName(), started.getComponent().getClassName());
        historyController = Robolectric.buildActivity(MsgHistoryActivity.class, started).setup();
        final MsgHistoryActivity history = historyController.get();
        final ListView list = history.findViewById(R.id.pull_list_view);
        // The adapter count includes header and footer views, so the list has loaded only when the
        // count exceeds both of them together.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        HttpUrl sent = support.backend.last("/storeapp/kfService/API/getFansRecepListOfMsgRecord").getRequestUrl();
        assertEquals("7", sent.queryParameter("lockCusId"));
        // pageIndex 1 shows that the first load asks for the first page.
        assertEquals("1", sent.queryParameter("pageIndex"));
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tvName);
        assertEquals("Dan", name.getText().toString());
        // Loading the history also stores each customer as a contact under their wellatraOpenId.
        assertEquals("Dan", DBUtils.queryContactsVO("w4").name);

        // Position getHeaderViewsCount() is the first data row, which here is Dan.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        ChatParamsVO params = (ChatParamsVO) shadowOf(history).getNextStartedActivity().getSerializableExtra("key_chat_params_vo");
        // Both flags mark the chat as a record view with the date selector, not a live
        // conversation.
        assertTrue(params.isShowDateWheel);
        assertTrue(params.isOnlyCheckMsg);
        assertEquals("fan4", params.oppositeHxId);
    }
}
