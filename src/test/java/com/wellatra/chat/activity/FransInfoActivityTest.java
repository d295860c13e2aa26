/*
 * Tests the customer profile screen by reaching it the way a user does, through the chat screen.
 * setUp stubs the reception check, the message list and the profile endpoint, then starts
 * ChatActivity for fan1 with a ChatParamsVO. openProfileFromTheChat delivers one incoming message,
 * taps that message's avatar and builds FransInfoActivity from the intent the tap produced. The
 * tests then check the query the profile request sent and the fields it fills in. They also check
 * the remark round trip through ClientRemarkActivity, whose result is handed back to the profile
 * with receiveResult.
 */
package com.wellatra.chat.activity;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.chat.ChatTestSupport;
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
public class FransInfoActivityTest {
    private ChatTestSupport support;
    private ActivityController<ChatActivity> chatController;
    private ActivityController<FransInfoActivity> infoController;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // The reception answer uses the same openId, wellatraOpenId and token as the params built
        // below, so the chat and the profile refer to the same customer.
        support.backend.answer("/storeapp/kfService/API/checkFansIsRecep", "{\"code\":200,\"data\":{\"canContract\":true,\"recep\":true,"
                + "\"fromType\":2,\"openId\":\"o1\",\"wellatraOpenId\":\"w1\",\"hxAccount\":\"fan1\",\"token\":\"t1\"}}");
        support.backend.answer("/storeapp/kfService/API/getMsgList", "{\"code\":200,\"data\":{\"list\":[]}}");
        // The empty remark and a memberId of "0" are what the first test expects to turn into the
        // placeholder remark text and the hidden member and order sections.
        support.backend.answer("/storeapp/kfService/API/getUCInfo", "{\"code\":200,\"data\":{\"nickname\":\"Ann\",\"sex\":\"女\",\"area\":\"杭州\","
                + "\"mobile\":\"13800000000\",\"openId\":\"o1\",\"wellatraOpenId\":\"w1\",\"mark\":\"VIP\",\"remark\":\"\",\"memberId\":\"0\"}}");
        ChatParamsVO params = new ChatParamsVO();
        params.oppositeHxId = "fan1";
        params.nickName = "Ann";
        params.fansType = 2;
        params.openId = "o1";
        params.wellatraOpenId = "w1";
        params.token = "t1";
        // setup() takes the chat through create, start and resume, so the chat is live before any
        // test sends a message to it.
        chatController = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_chat_params_vo", params)).setup();
    }

    @After
    public void tearDown() throws Exception {
        // The profile controller is assigned only when a test opens the profile, so it can still
        // be null here.
        if (infoController != null) {
            infoController.pause().stop().destroy();
        }
        chatController.pause().stop().destroy();
        // Shutting the support down comes after both screens are destroyed, which reverses the
        // order of setUp.
        support.shutdown();
    }

    private FransInfoActivity openProfileFromTheChat() throws Exception {
        final ChatActivity chat = chatController.get();
        // The message arrives asynchronously, so the next line polls until the adapter holds
        // exactly that one message.
        ChatTestSupport.incoming("fan1", "t1", "hello");
        idleUntil(() -> chat.getChatFragment().messageList.messageAdapter.getCount() == 1);
        ListView list = chat.getChatFragment().listView;
        // Data rows come after any header views. Building the row with getView gives a real avatar
        // view to click without running a layout pass.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_userhead).performClick();
        // getNextStartedActivity consumes the intent the avatar click queued. The assertion proves
        // that the click asked for the profile screen.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(FransInfoActivity.class.getName(), started.getComponent().getClassName());
        infoController = Robolectric.buildActivity(FransInfoActivity.class, started).setup();
        final FransInfoActivity info = infoController.get();
        // The profile loads asynchronously, so the test waits for the nickname "Ann" from the
        // stubbed profile answer before it returns the screen.
        idleUntil(() -> "Ann".equals(((TextView) info.findViewById(R.id.tvName)).getText().toString()));
        return info;
    }

    @Test
    public void theCustomersAvatarOpensTheirProfile() throws Exception {
        FransInfoActivity info = openProfileFromTheChat();
        // last() gives the most recent recorded request on that path. The expected aId of 3 is not
        // set anywhere in this test.
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/getUCInfo").getRequestUrl();
        assertEquals("o1", sent.queryParameter("openId"));
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        assertEquals("3", sent.queryParameter("aId"));
        assertEquals("杭州", ((TextView) info.findViewById(R.id.tvFansArea)).getText().toString());
        assertEquals("VIP", ((TextView) info.findViewById(R.id.tvFlagContent)).getText().toString());
        // An empty remark in the answer is shown as the placeholder text, not as a blank.
        assertEquals("无备注，点击可添加备注", ((TextView) info.findViewById(R.id.tv_client_remark)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.llMemberInfo).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.llOrderList).getVisibility());
    }

    @Test
    public void anEditedRemarkIsSentAndShownOnTheProfile() throws Exception {
        support.backend.answer("/storeapp/kfService/API/addOrUpdateFansMark", "{\"code\":200,\"promptInfo\":\"ok\"}");
        FransInfoActivity info = openProfileFromTheChat();
        ((View) info.findViewById(R.id.tv_client_remark).getParent()).performClick();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        ActivityController<ClientRemarkActivity> remarkController = Robolectric.buildActivity(ClientRemarkActivity.class, started).setup();
        final ClientRemarkActivity remark = remarkController.get();
        ((TextView) remark.findViewById(R.id.etInput)).setText("  likes tea ");
        ((NaviBar) remark.findViewById(R.id.naviBar)).getRlRight().performClick();

        // The remark screen finishes only after the save request is answered, so the request is
        // recorded once this wait ends.
        idleUntil(remark::isFinishing);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/addOrUpdateFansMark").getRequestUrl();
        assertEquals("likes tea", sent.queryParameter("mark"));
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        assertEquals(2000, shadowOf(remark).getResultCode());
        // The two controllers are built separately, so the remark screen's result is delivered to
        // the profile by hand. It uses the same request intent and result code.
        shadowOf(info).receiveResult(started, 2000, shadowOf(remark).getResultIntent());
        assertEquals("likes tea", ((TextView) info.findViewById(R.id.tv_client_remark)).getText().toString());
        remarkController.destroy();
    }
}
