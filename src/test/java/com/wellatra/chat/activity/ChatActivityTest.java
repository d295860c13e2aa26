package com.wellatra.chat.activity;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wellatra.base.widget.NaviBar;
import com.wellatra.chat.ChatTestSupport;
import com.wellatra.chat.vo.ChatParamsVO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private ChatTestSupport support;
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.backend.answer("/storeapp/kfService/API/checkFansIsRecep", "{\"code\":200,\"data\":{\"canContract\":true,\"recep\":true,"
                + "\"fromType\":2,\"wellatraOpenId\":\"w1\",\"hxAccount\":\"fan1\",\"token\":\"t1\",\"isInBlack\":false}}");
        support.backend.answer("/storeapp/kfService/API/getMsgList", "{\"code\":200,\"data\":{\"list\":[{\"msgType\":\"text\",\"fromFans\":true,\"id\":1,"
                + "\"createTime\":\"1700000000000\",\"content\":" + JSONObject.quote("{\"weiChat\":{\"type\":\"text\",\"message\":\"earlier question\"},"
                + "\"userInfo\":{\"name\":\"Ann\",\"userId\":\"w1\",\"token\":\"t1\"},\"msgId\":\"m1\"}") + "}]}}");
        support.backend.answer("/storeapp/kfService/API/addMsg", "{\"code\":200}");
        ChatParamsVO params = new ChatParamsVO();
        params.oppositeHxId = "fan1";
        params.nickName = "Ann";
        params.fansType = 2;
        params.wellatraOpenId = "w1";
        params.token = "t1";
        params.isNeedBack = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_chat_params_vo", params);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        support.shutdown();
    }

    private String rowText(int row) {
        ListView list = chat.getChatFragment().listView;
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    private int rows() {
        return chat.getChatFragment().messageList.messageAdapter.getCount();
    }

    @Test
    public void showsHistorySendsTextAndReceivesTheCustomersReply() throws Exception {
        idleUntil(() -> rows() == 1);
        assertEquals("earlier question", rowText(0));
        HttpUrl history = support.backend.last("/storeapp/kfService/API/getMsgList").getRequestUrl();
        assertEquals("w1", history.queryParameter("wellatraOpenId"));
        assertEquals("1", history.queryParameter("pageIndex"));

        chat.getChatFragment().inputMenu.chatPrimaryMenu.editText.setText("hello Ann");
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "发送"));

        idleUntil(() -> support.backend.last("/storeapp/kfService/API/addMsg") != null && rows() == 2);
        assertEquals("hello Ann", rowText(1));
        JSONObject sent = new JSONObject(support.backend.last("/storeapp/kfService/API/addMsg").getBody().readUtf8()).getJSONObject("param");
        assertEquals("text", sent.getString("msgType"));
        assertEquals("w1", sent.getString("wellatraOpenId"));
        assertEquals("hello Ann", new JSONObject(sent.getString("content")).getJSONObject("weiChat").getString("message"));
        List<EMMessage> toFan = EMClient.getInstance().chatManager().getConversationMessages("fan1");
        EMMessage last = toFan.get(toFan.size() - 1);
        assertEquals("hello Ann", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals("text", last.getJSONObjectAttribute("weiChat").getString("type"));

        ChatTestSupport.incoming("fan1", "t1", "thanks");
        idleUntil(() -> rows() == 3);
        assertEquals("thanks", rowText(2));
    }

    private void moreMenu(String item) throws Exception {
        idleUntil(() -> support.backend.last("/storeapp/kfService/API/checkFansIsRecep") != null && rows() == 1);
        ((NaviBar) chat.getChatFragment().getView().findViewById(R.id.naviBar)).getRlRight().performClick();
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void blockingTheCustomerIsConfirmedSentAndTheMenuThenOffersUnblock() throws Exception {
        support.backend.answer("/storeapp/kfService/API/addFansBlack", "{\"code\":200,\"promptInfo\":\"blocked\"}");
        moreMenu("加入黑名单");
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认加入"));

        idleUntil(() -> chat.getChatFragment().chatParams.isInBlack);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/addFansBlack").getRequestUrl();
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        assertEquals("3", sent.queryParameter("aId"));
        ((NaviBar) chat.getChatFragment().getView().findViewById(R.id.naviBar)).getRlRight().performClick();
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移出黑名单"));
    }

    @Test
    public void markingTheCustomerSendsTheMark() throws Exception {
        support.backend.answer("/storeapp/kfService/API/addOrUpdateFansMark", "{\"code\":200,\"promptInfo\":\"marked\"}");
        moreMenu("标记");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.etInput)).setText("VIP");
        input.findViewById(R.id.tvSure).performClick();

        idleUntil(() -> "marked".equals(ChatTestSupport.latestToast()));
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/addOrUpdateFansMark").getRequestUrl();
        assertEquals("VIP", sent.queryParameter("mark"));
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
    }

    @Test
    public void removingTheCustomerEndsTheSessionAndClosesTheChat() throws Exception {
        support.backend.answer("/storeapp/kfService/API/batchDeleteRecepFans", "{\"code\":200,\"promptInfo\":\"removed\"}");
        moreMenu("移除联系人");

        idleUntil(chat::isFinishing);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/batchDeleteRecepFans").getRequestUrl();
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        assertEquals("2", sent.queryParameter("fromType"));
        assertNull(sent.queryParameter("id"));
    }
}
