/*
 * Tests the chat screen in record mode, showing stored messages by date, and re-receiving a
 * customer from it. setUp stores two received messages from fan9 first. It then opens ChatActivity
 * with isShowDateWheel set, while the reception check reports the customer as not received. The
 * first test checks that the stored messages load, that the date wheel replaces the text input,
 * and that a successful reRecepFans call returns the screen to live chat with the new token
 * registered. The second test checks that a non-JSON answer leaves record mode on and shows a
 * toast.
 */
package com.wellatra.chat.fragment;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.chat.ChatTestSupport;
import com.wellatra.chat.activity.ChatActivity;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.vo.ChatParamsVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryFragmentTest {
    private ChatTestSupport support;
    private ActivityController<ChatActivity> controller;

    /**
     * Stores the message through the same handler that incoming messages use. The short sleep
     * spaces consecutive calls apart, and the test expects "first visit" as the first row.
     */
    private static void stored(String text) throws Exception {
        ChatUtils.handleReceivedMsg(ChatTestSupport.textFrom("fan9", "Ann", "w9", "t9", text), false);
        Thread.sleep(5);
    }

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // recep false reports that the customer is not currently received, which is the state
        // where re-receiving applies.
        support.backend.answer("/storeapp/kfService/API/checkFansIsRecep", "{\"code\":200,\"data\":{\"canContract\":true,\"recep\":false,"
                + "\"fromType\":2,\"wellatraOpenId\":\"w9\",\"hxAccount\":\"fan9\",\"token\":\"t9\"}}");
        // Both messages are stored before the activity is built, so the chat has to show them from
        // storage, not from live delivery.
        stored("first visit");
        stored("second question");
        ChatParamsVO params = new ChatParamsVO();
        params.oppositeHxId = "fan9";
        params.nickName = "Ann";
        params.fansType = 2;
        params.wellatraOpenId = "w9";
        // Setting isShowDateWheel opens the chat in record mode.
        params.isShowDateWheel = true;
        controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_chat_params_vo", params)).setup();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        support.shutdown();
    }

    @Test
    public void showsTheStoredRecordByDateAndReReceivingReturnsToChat() throws Exception {
        final ChatActivity chat = controller.get();
        final EaseChatFragment fragment = chat.getChatFragment();
        // The two stored messages load asynchronously. The wait ends once the adapter holds both
        // of them.
        idleUntil(() -> fragment.messageList.messageAdapter.getCount() == 2);
        ListView list = fragment.listView;
        assertEquals("first visit", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(View.VISIBLE, fragment.inputMenu.chatPrimaryMenu.mDateWheel.getVisibility());
        assertEquals(View.GONE, ((View) fragment.inputMenu.chatPrimaryMenu.editText.getParent()).getVisibility());

        // isShowContactsBtn is set asynchronously, and the test waits for it before it taps the
        // right navigation button.
        idleUntil(() -> fragment.chatParams.isShowContactsBtn);
        support.backend.answer("/storeapp/kfService/API/reRecepFans", "{\"code\":200,\"data\":{\"fromType\":2,\"wellatraOpenId\":\"w9\",\"hxAccount\":\"fan9\",\"token\":\"t5\"}}");
        ((NaviBar) fragment.getView().findViewById(R.id.naviBar)).getRlRight().performClick();

        // Record mode switching off is the sign that the re-reception succeeded.
        idleUntil(() -> !fragment.chatParams.isShowDateWheel);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/reRecepFans").getRequestUrl();
        assertEquals("w9", sent.queryParameter("wellatraOpenId"));
        assertEquals("7", sent.queryParameter("cusId"));
        assertTrue(MCSApplication.getInstance().isInsertUser("t5"));
        assertEquals(View.GONE, fragment.inputMenu.chatPrimaryMenu.mDateWheel.getVisibility());
        assertEquals(View.VISIBLE, ((View) fragment.inputMenu.chatPrimaryMenu.editText.getParent()).getVisibility());
    }

    @Test
    public void aReReceptionAnsweredWithoutJsonEndsTheWaitWithANotice() throws Exception {
        final EaseChatFragment fragment = controller.get().getChatFragment();
        idleUntil(() -> fragment.chatParams.isShowContactsBtn);
        // A plain "busy" body is not JSON, so this checks the path where the answer cannot be
        // parsed.
        support.backend.answer("/storeapp/kfService/API/reRecepFans", "busy");
        ((NaviBar) fragment.getView().findViewById(R.id.naviBar)).getRlRight().performClick();

        idleUntil(() -> ChatTestSupport.latestToast() != null);
        // After the failure notice the chat stays in record mode.
        assertTrue(fragment.chatParams.isShowDateWheel);
    }
}
