/*
 * Drives ChatActivity under Robolectric against ChatTestSupport's recorded HTTP backend and the
 * chat SDK client. The tests cover history loading; sending text, pictures, material and
 * expressions; failed sends and resending; the more-menu actions; quick replies; long-press copy
 * and delete; and incoming command messages. setUp answers the reception check, the history page
 * and addMsg, then opens ChatActivity for fan1 with a ChatParamsVO extra. Work finishes
 * asynchronously, so tests poll with idleUntil for row counts or recorded requests before
 * asserting. tearDown destroys the activity before shutting the support down.
 */
package com.wellatra.chat.activity;

import static com.wellatra.chat.ChatTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.common.oss.OssUtils;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Recorded backend, user state and chat client helpers; it is rebuilt for each test.
     */
    private ChatTestSupport support;
    /**
     * Controller for the ChatActivity opened in setUp; tearDown pauses, stops and destroys it.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // Reception check answer: the fan can be contacted, is received, has fromType 2 and is not
        // blacklisted; moreMenu waits for this request before opening the menu.
        support.backend.answer("/storeapp/kfService/API/checkFansIsRecep", "{\"code\":200,\"data\":{\"canContract\":true,\"recep\":true,"
                + "\"fromType\":2,\"wellatraOpenId\":\"w1\",\"hxAccount\":\"fan1\",\"token\":\"t1\",\"isInBlack\":false}}");
        // One history entry whose content field is itself a JSON string, quoted with
        // JSONObject.quote, carrying weiChat text "earlier question"; every test therefore starts
        // from one row.
        support.backend.answer("/storeapp/kfService/API/getMsgList", "{\"code\":200,\"data\":{\"list\":[{\"msgType\":\"text\",\"fromFans\":true,\"id\":1,"
                + "\"createTime\":\"1700000000000\",\"content\":" + JSONObject.quote("{\"weiChat\":{\"type\":\"text\",\"message\":\"earlier question\"},"
                + "\"userInfo\":{\"name\":\"Ann\",\"userId\":\"w1\",\"token\":\"t1\"},\"msgId\":\"m1\"}") + "}]}}");
        // addMsg is answered with code 200, so sends in most tests are reported to the server as
        // successful.
        support.backend.answer("/storeapp/kfService/API/addMsg", "{\"code\":200}");
        ChatParamsVO params = new ChatParamsVO();
        // oppositeHxId is the SDK conversation id; later tests read conversation "fan1" to find
        // what was sent.
        params.oppositeHxId = "fan1";
        params.nickName = "Ann";
        params.fansType = 2;
        // wellatraOpenId w1 is the value later asserted in the history, addMsg, blacklist, mark,
        // remove and transfer requests.
        params.wellatraOpenId = "w1";
        params.token = "t1";
        params.isNeedBack = true;
        // The params travel under the extra key "key_chat_params_vo", the same key the search test
        // reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_chat_params_vo", params);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        support.shutdown();
    }

    /**
     * Adapter positions include header views, so the row index is shifted by the header count;
     * with one header, row 0 is adapter position 1. A fresh view is built with no convertView and
     * its tv_chatcontent text is read.
     */
    private String rowText(int row) {
        ListView list = chat.getChatFragment().listView;
        return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    /**
     * Counts the message adapter directly, so list header and footer views are not included.
     */
    private int rows() {
        return chat.getChatFragment().messageList.messageAdapter.getCount();
    }

    @Test
    public void showsHistorySendsTextAndReceivesTheCustomersReply() throws Exception {
        idleUntil(() -> rows() == 1);
        assertEquals("earlier question", rowText(0));
        // The first history request must ask for page 1 of the fan identified by wellatraOpenId
        // w1.
        HttpUrl history = support.backend.last("/storeapp/kfService/API/getMsgList").getRequestUrl();
        assertEquals("w1", history.queryParameter("wellatraOpenId"));
        assertEquals("1", history.queryParameter("pageIndex"));

        chat.getChatFragment().inputMenu.chatPrimaryMenu.editText.setText("hello Ann");
        // The click goes to the input menu's view whose text matches the label; clickText returns
        // false when no such view exists.
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "发送"));

        // Waits both for addMsg to be recorded and for the sent text to appear as the second row.
        idleUntil(() -> support.backend.last("/storeapp/kfService/API/addMsg") != null && rows() == 2);
        assertEquals("hello Ann", rowText(1));
        // The request body wraps its fields in a "param" object, and "content" is a JSON string
        // whose weiChat.message holds the typed text.
        JSONObject sent = new JSONObject(support.backend.last("/storeapp/kfService/API/addMsg").getBody().readUtf8()).getJSONObject("param");
        assertEquals("text", sent.getString("msgType"));
        assertEquals("w1", sent.getString("wellatraOpenId"));
        assertEquals("hello Ann", new JSONObject(sent.getString("content")).getJSONObject("weiChat").getString("message"));
        // The text also goes through the SDK: the last message in conversation fan1 has the text
        // as its body and a weiChat attribute of type "text".
        List<EMMessage> toFan = EMClient.getInstance().chatManager().getConversationMessages("fan1");
        EMMessage last = toFan.get(toFan.size() - 1);
        assertEquals("hello Ann", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals("text", last.getJSONObjectAttribute("weiChat").getString("type"));

        // A reply from fan1 with token t1 is appended as the third row.
        ChatTestSupport.incoming("fan1", "t1", "thanks");
        idleUntil(() -> rows() == 3);
        assertEquals("thanks", rowText(2));
    }

    @Test
    public void aChatWhoseViewIsMadeAgainShowsItsFirstPageAgain() throws Exception {
        idleUntil(() -> rows() == 1);
        android.support.v4.app.FragmentManager fragments = chat.getSupportFragmentManager();
        // Detaching and reattaching the fragment rebuilds its view; the test then expects one row
        // again and a history request still asking for page 1, not the next page.
        fragments.beginTransaction().detach(chat.getChatFragment()).commitNow();
        fragments.beginTransaction().attach(chat.getChatFragment()).commitNow();

        idleUntil(() -> rows() == 1);
        assertEquals("earlier question", rowText(0));
        assertEquals("1", support.backend.last("/storeapp/kfService/API/getMsgList").getRequestUrl().queryParameter("pageIndex"));
    }

    @Test
    public void aCloseCommandAfterOneWithoutAnActionStillClosesTheChat() throws Exception {
        idleUntil(() -> rows() == 1);
        // Two command messages are delivered in one batch. The first is a listChange with an empty
        // message and no actionType. The second closes the chat for userIdList ["t1"], this chat's
        // token. The chat must still finish after handling the first.
        EMMessage bare = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        bare.setAttribute("weiChat", new JSONObject().put("type", "listChange").put("message", new JSONObject()));
        EMMessage close = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        close.setAttribute("weiChat", new JSONObject().put("type", "listChange")
                .put("message", new JSONObject().put("actionType", "close").put("userIdList", new org.json.JSONArray().put("t1"))));
        EMClient.getInstance().chatManager().deliverCmdMessages(java.util.Arrays.asList(bare, close));

        idleUntil(chat::isFinishing);
    }

    @Test
    public void aHistoryMessageWithoutChatContentKeepsTheRestOfItsPage() throws Exception {
        idleUntil(() -> rows() == 1);
        // Next history page: m2 has weiChat text "older question", m3 has only userInfo and no
        // weiChat.
        support.backend.answer("/storeapp/kfService/API/getMsgList", "{\"code\":200,\"data\":{\"list\":["
                + "{\"msgType\":\"text\",\"fromFans\":true,\"id\":2,\"createTime\":\"1699999990000\",\"content\":"
                + JSONObject.quote("{\"weiChat\":{\"type\":\"text\",\"message\":\"older question\"},\"msgId\":\"m2\"}") + "},"
                + "{\"msgType\":\"text\",\"fromFans\":true,\"id\":3,\"createTime\":\"1699999995000\",\"content\":"
                + JSONObject.quote("{\"userInfo\":{\"name\":\"Ann\"},\"msgId\":\"m3\"}") + "}]}}");
        // Requests another history page directly, as scrolling back would.
        com.wellatra.chat.utils.ChatUtils.loadNetMessages(chat, chat.getChatFragment());

        // Three rows with "older question" first means the older page goes above the existing row
        // and the entry lacking weiChat does not drop its neighbour.
        idleUntil(() -> rows() == 3);
        assertEquals("older question", rowText(0));
    }

    @Test
    public void aReceptionCheckAnsweredWithoutDataShowsTheNoticeAndClosesOnSure() throws Exception {
        idleUntil(() -> rows() == 1);
        // The reception check now returns code 200 with a promptInfo but no data object.
        support.backend.answer("/storeapp/kfService/API/checkFansIsRecep", "{\"code\":200,\"promptInfo\":\"no such customer\"}");
        // A second ChatActivity is opened with the same intent so its own reception check gets the
        // new answer.
        ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
        try {
            ArrayList<View> notice = new ArrayList<>();
            // Each poll looks for the prompt text inside the latest showing dialog; the wait ends
            // once a view with that text is found.
            idleUntil(() -> {
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(notice, "no such customer", View.FIND_VIEWS_WITH_TEXT);
                }
                return !notice.isEmpty();
            });
            // Clicking the dialog's confirm label must finish the second activity.
            assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            assertTrue(again.get().isFinishing());
        } finally {
            // The finally block destroys the second activity even when an assertion fails.
            again.pause().stop().destroy();
        }
    }

    /**
     * Opens the navigation bar's right-hand menu and clicks an item by its text. It first waits
     * for the reception check request and the history row, so the menu is built after the fan's
     * flags are known.
     */
    private void moreMenu(String item) throws Exception {
        idleUntil(() -> support.backend.last("/storeapp/kfService/API/checkFansIsRecep") != null && rows() == 1);
        ((NaviBar) chat.getChatFragment().getView().findViewById(R.id.naviBar)).getRlRight().performClick();
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    @Test
    public void blockingTheCustomerIsConfirmedSentAndTheMenuThenOffersUnblock() throws Exception {
        // The server accepts the block and returns promptInfo "blocked".
        support.backend.answer("/storeapp/kfService/API/addFansBlack", "{\"code\":200,\"promptInfo\":\"blocked\"}");
        moreMenu("加入黑名单");
        // Choosing the block item opens a confirmation dialog, whose confirm label sends the
        // request.
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认加入"));

        // Success is visible as chatParams.isInBlack turning true.
        idleUntil(() -> chat.getChatFragment().chatParams.isInBlack);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/addFansBlack").getRequestUrl();
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        // The request carries the fan's wellatraOpenId w1 and an aId of 3.
        assertEquals("3", sent.queryParameter("aId"));
        ((NaviBar) chat.getChatFragment().getView().findViewById(R.id.naviBar)).getRlRight().performClick();
        // Reopening the menu must now offer the unblock item, so clickText returning true proves
        // the menu changed.
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移出黑名单"));
    }

    @Test
    public void markingTheCustomerSendsTheMark() throws Exception {
        // The answer's promptInfo "marked" is the toast text the test waits for.
        support.backend.answer("/storeapp/kfService/API/addOrUpdateFansMark", "{\"code\":200,\"promptInfo\":\"marked\"}");
        moreMenu("标记");
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.etInput)).setText("VIP");
        input.findViewById(R.id.tvSure).performClick();

        idleUntil(() -> "marked".equals(ChatTestSupport.latestToast()));
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/addOrUpdateFansMark").getRequestUrl();
        // The typed mark is sent as the "mark" query parameter along with the fan's
        // wellatraOpenId.
        assertEquals("VIP", sent.queryParameter("mark"));
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
    }

    @Test
    public void removingTheCustomerEndsTheSessionAndClosesTheChat() throws Exception {
        // batchDeleteRecepFans answers code 200, after which the chat is expected to finish.
        support.backend.answer("/storeapp/kfService/API/batchDeleteRecepFans", "{\"code\":200,\"promptInfo\":\"removed\"}");
        moreMenu("移除联系人");

        idleUntil(chat::isFinishing);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/batchDeleteRecepFans").getRequestUrl();
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        // fromType 2 matches the fan type given in the chat params; no "id" parameter may be sent.
        assertEquals("2", sent.queryParameter("fromType"));
        assertNull(sent.queryParameter("id"));
    }

    @Test
    public void aChosenQuickReplyGoesIntoTheInputBox() throws Exception {
        // The quick-reply list has one entry whose detail is the text expected in the input box.
        support.backend.answer("/storeapp/kfService/API/getQuickReplyContentList", "{\"code\":200,\"data\":{\"list\":[{\"detail\":\"Welcome back!\"}]}}");
        idleUntil(() -> rows() == 1);
        // "+" expands the extra input menu that holds the quick-reply item.
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "+"));
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "快捷回复"));
        // Robolectric only records started activities, so ReplyChatActivity is built by hand from
        // the captured intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ReplyChatActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<ReplyChatActivity> replyController = Robolectric.buildActivity(ReplyChatActivity.class, started.intent).setup();
        final ReplyChatActivity reply = replyController.get();
        // Waits until the list holds at least one item beyond its header and footer views.
        idleUntil(() -> {
            ListView list = reply.findViewById(R.id.pull_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        });
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/getQuickReplyContentList").getRequestUrl();
        // The quick-reply request asks for agent 7's replies.
        assertEquals("7", sent.queryParameter("cusId"));
        ListView list = reply.findViewById(R.id.pull_list_view);
        // the reply pages show no title bar of their own under the tabs
        ViewPager pager = reply.findViewById(R.id.viewpagerReservation);
        // The page fragment shown under the tabs is fetched from the pager adapter to check that
        // its own naviBar is hidden.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        assertEquals(View.GONE, page.findViewById(R.id.naviBar).getVisibility());
        // Clicking the first real item finishes ReplyChatActivity with a result.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        assertTrue(reply.isFinishing());
        // The reply activity's result code and intent are fed back to the chat, which puts the
        // reply's detail into the edit text.
        shadowOf(chat).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        assertEquals("Welcome back!", chat.getChatFragment().inputMenu.chatPrimaryMenu.editText.getText().toString());
        replyController.destroy();
    }

    @Test
    public void transferringTheCustomerToAnotherAgentSendsTheRemarkAndReturnsToTheMainScreen() throws Exception {
        // One online agent, Eve with cusId 9, who can take the fan; transferFans answers "moved".
        support.backend.answer("/storeapp/kfService/API/getOnLineAccountList", "{\"code\":200,\"data\":{\"list\":["
                + "{\"cusHead\":\"\",\"cusName\":\"Eve\",\"canAccess\":true,\"hasRecepTotalCount\":\"3\",\"cusId\":9}]}}");
        support.backend.answer("/storeapp/kfService/API/transferFans", "{\"code\":200,\"promptInfo\":\"moved\"}");
        moreMenu("转接");
        // The transfer item starts ClientServerChooseActivity, built by hand from the recorded
        // intent.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(ClientServerChooseActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ClientServerChooseActivity> chooseController = Robolectric.buildActivity(ClientServerChooseActivity.class, started).setup();
        final ClientServerChooseActivity choose = chooseController.get();
        final ListView agents = choose.findViewById(R.id.pull_list_view);
        idleUntil(() -> agents.getAdapter() != null && agents.getAdapter().getCount() > agents.getHeaderViewsCount() + agents.getFooterViewsCount());
        // Picking the agent opens an input dialog for the remark that goes with the transfer.
        agents.performItemClick(agents, agents.getHeaderViewsCount(), 0);
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) input.findViewById(R.id.etInput)).setText("asks about refunds");
        input.findViewById(R.id.tvSure).performClick();

        // The wait ends when the choose activity has started its next activity, which is after the
        // transfer answer.
        idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);
        HttpUrl sent = support.backend.last("/storeapp/kfService/API/transferFans").getRequestUrl();
        // The incoming agent's id and name come from the chosen list entry, outCusId 7 is the
        // current agent, and outRemark is the typed text.
        assertEquals("9", sent.queryParameter("inCusId"));
        assertEquals("Eve", sent.queryParameter("inCusName"));
        assertEquals("7", sent.queryParameter("outCusId"));
        assertEquals("asks about refunds", sent.queryParameter("outRemark"));
        assertEquals("w1", sent.queryParameter("wellatraOpenId"));
        // After a successful transfer the app returns to MainActivity.
        assertEquals("com.wellatra.mcs.activity.MainActivity", shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        chooseController.destroy();
    }

    @Test
    public void aTextThatCannotReachTheCustomerIsMarkedFailedAndCanBeResent() throws Exception {
        idleUntil(() -> rows() == 1);
        // Logging out of the SDK and clearing hxAccount leaves no account to send through, so the
        // send must fail.
        EMClient.getInstance().logout(true, null);
        support.user.hxAccount = "";
        chat.getChatFragment().inputMenu.chatPrimaryMenu.editText.setText("are you there");
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "发送"));

        // Three rows: the history message, the failed text, and a notice row.
        idleUntil(() -> rows() == 3);
        ListView list = chat.getChatFragment().listView;
        // Row 1 is the failed text; its msg_status icon is visible, and row 2's tvNotice holds the
        // failure notice.
        View failed = list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.msg_status).getVisibility());
        assertEquals("客服账号未登录，消息发送失败", ((TextView) list.getAdapter().getView(2 + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tvNotice)).getText().toString());
        // A send that fails before reaching the customer never calls addMsg.
        assertNull(support.backend.last("/storeapp/kfService/API/addMsg"));

        // With hxAccount set again, clicking the status icon opens a dialog whose resend label
        // retries the message.
        support.user.hxAccount = "kf7";
        failed.findViewById(R.id.msg_status).performClick();
        assertTrue(ChatTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重发"));
        idleUntil(() -> support.backend.last("/storeapp/kfService/API/addMsg") != null);
        // The resend logs the SDK client back in before sending.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // Status 2 on the resent message at row 1 is the value this test expects after a
        // successful resend.
        assertEquals(2, chat.getChatFragment().messageList.messageAdapter.messages.get(1).status);
        List<EMMessage> toFan = EMClient.getInstance().chatManager().getConversationMessages("fan1");
        assertEquals("are you there", ((EMTextMessageBody) toFan.get(toFan.size() - 1).getBody()).getMessage());
    }

    @Test
    public void aTextTheServerAnswersWithoutJsonIsMarkedFailed() throws Exception {
        idleUntil(() -> rows() == 1);
        // fansType 1 is set on the live params before sending, and addMsg is answered with plain
        // text that is not JSON.
        chat.getChatFragment().chatParams.fansType = 1;
        support.backend.answer("/storeapp/kfService/API/addMsg", "busy");
        chat.getChatFragment().inputMenu.chatPrimaryMenu.editText.setText("are you there");
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "发送"));

        idleUntil(() -> rows() == 3);
        // The test expects status 3 on the sent message when the answer cannot be read as JSON.
        assertEquals(3, chat.getChatFragment().messageList.messageAdapter.messages.get(1).status);
    }

    @Test
    public void aLongPressedMessageCanBeCopiedAndDeleted() throws Exception {
        idleUntil(() -> rows() == 1);
        ListView list = chat.getChatFragment().listView;
        // A long press on the message bubble starts ContextMenuActivity for a result.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.bubble).performLongClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContextMenuActivity.class.getName(), menu.intent.getComponent().getClassName());
        ContextMenuActivity copy = Robolectric.buildActivity(ContextMenuActivity.class, menu.intent).setup().get();
        assertTrue(ChatTestSupport.clickText(copy.getWindow().getDecorView(), "复制"));
        // Only the result code is returned, with no data; it decides between copy and delete.
        shadowOf(chat).receiveResult(menu.intent, shadowOf(copy).getResultCode(), null);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the message text onto the primary clip.
        assertEquals("earlier question", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.bubble).performLongClick();
        menu = shadowOf(chat).getNextStartedActivityForResult();
        ContextMenuActivity delete = Robolectric.buildActivity(ContextMenuActivity.class, menu.intent).setup().get();
        assertTrue(ChatTestSupport.clickText(delete.getWindow().getDecorView(), "删除"));
        shadowOf(chat).receiveResult(menu.intent, shadowOf(delete).getResultCode(), null);
        // Delete removes the only row, leaving the adapter empty.
        assertEquals(0, rows());
    }

    @Test
    public void aChosenMaterialIsSentAsAnArticle() throws Exception {
        // One material row with a title, picture, description and link; the sent content must
        // contain the title.
        support.backend.answer("/storeapp/material/getMaterial", "{\"code\":200,\"data\":{\"total\":1,\"rows\":["
                + "{\"title\":\"Spring menu\",\"picurl\":\"https://img.example/1.jpg\",\"description\":\"new dishes\",\"wmurl\":\"https://shop.example/a/1\"}]}}");
        idleUntil(() -> rows() == 1);
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "+"));
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "素材库"));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MaterialLibraryActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<MaterialLibraryActivity> materialController = Robolectric.buildActivity(MaterialLibraryActivity.class, started.intent).setup();
        final MaterialLibraryActivity material = materialController.get();
        // The material grid is a RecyclerView with the id swipe_target.
        final android.support.v7.widget.RecyclerView grid = material.findViewById(R.id.swipe_target);
        // Each poll measures and lays out the grid at 1080 by 1920, so adapter items become child
        // views that can be clicked.
        idleUntil(() -> {
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() > 0;
        });
        grid.getChildAt(0).performClick();
        // Selecting the first material and pressing tvSend finishes the library with a result.
        material.findViewById(R.id.tvSend).performClick();
        assertTrue(material.isFinishing());
        shadowOf(chat).receiveResult(started.intent, shadowOf(material).getResultCode(), shadowOf(material).getResultIntent());

        idleUntil(() -> support.backend.last("/storeapp/kfService/API/addMsg") != null);
        JSONObject sent = new JSONObject(support.backend.last("/storeapp/kfService/API/addMsg").getBody().readUtf8()).getJSONObject("param");
        // The material is sent with msgType "tuwen" to the server and with weiChat type "tuwen"
        // through the SDK.
        assertEquals("tuwen", sent.getString("msgType"));
        assertTrue(sent.getString("content").contains("Spring menu"));
        List<EMMessage> toFan = EMClient.getInstance().chatManager().getConversationMessages("fan1");
        assertEquals("tuwen", toFan.get(toFan.size() - 1).getJSONObjectAttribute("weiChat").getString("type"));
        materialController.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes and compresses the picture for real
    public void aPictureFromTheAlbumIsUploadedAndSent() throws Exception {
        // The STS token answer lets the storage client build upload requests against the recorded
        // backend.
        support.backend.answer("/mobileapp/aliyunOssService/API/getStsToken", "{\"code\":200,\"data\":{\"accessKeyId\":\"STS.id\","
                + "\"accessKeySecret\":\"secret\",\"securityToken\":\"tok\",\"expiration\":\"2099-01-01T00:00:00Z\","
                + "\"bucketNameStr\":\"hs-net-shop-img\",\"endPoint\":\"https://oss-cn-hangzhou.aliyuncs.com\"}}");
        // Any path under /mobileapp/Image/ is answered with an empty body so the upload PUT
        // succeeds.
        support.backend.answer("/mobileapp/Image/*", "");
        // A login token is saved in shared preferences before the upload runs.
        com.wellatra.common.utils.SharedPreferencesUtils.saveString("token", "tk1");
        // the storage client is made again, as MainActivity.requestUploadType does, now with the stand-in's network
        java.lang.reflect.Field client = OssUtils.class.getDeclaredField("ossClient");
        client.setAccessible(true);
        client.set(null, null);
        // Clearing the static ossClient through reflection makes this init call create a new
        // storage client.
        FileUploadUtils.init(MCSApplication.getInstance());
        File picture = new File(chat.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 1600 by 1200 JPEG written to the cache directory serves as the album picture.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        idleUntil(() -> rows() == 1);
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "+"));
        assertTrue(ChatTestSupport.clickText(chat.findViewById(R.id.input_menu), "图片"));
        // The picture item starts an ACTION_PICK intent; the result hands back the file's URI.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        idleUntil(() -> support.backend.last("/storeapp/kfService/API/addMsg") != null);
        RecordedRequest put = null;
        // The loop keeps the last recorded request under /mobileapp/Image/, which is the picture
        // upload.
        for (RecordedRequest request : support.backend.requests()) {
            if (request.getRequestUrl().encodedPath().startsWith("/mobileapp/Image/")) {
                put = request;
            }
        }
        assertEquals("PUT", put.getMethod());
        assertTrue(put.getBodySize() > 0);
        JSONObject sent = new JSONObject(support.backend.last("/storeapp/kfService/API/addMsg").getBody().readUtf8()).getJSONObject("param");
        assertEquals("image", sent.getString("msgType"));
        // The URL sent in weiChat.message is a fixed image host followed by the upload's encoded
        // path.
        assertEquals("http://shopimg.example" + put.getRequestUrl().encodedPath(),
                new JSONObject(sent.getString("content")).getJSONObject("weiChat").getJSONObject("message").getString("url"));
        // The picture's message at row 1 reaches status 2 after the send.
        assertEquals(2, chat.getChatFragment().messageList.messageAdapter.messages.get(1).status);
    }

    @Test
    public void aPickedExpressionIsSentToTheCustomer() throws Exception {
        idleUntil(() -> rows() == 1);
        View menu = chat.findViewById(R.id.input_menu);
        // The expression panel is opened from the input menu by its label.
        assertTrue(ChatTestSupport.clickText(menu, "表情"));
        ArrayList<View> smile = new ArrayList<>();
        // Expression items are found by content description, not by text.
        menu.findViewsWithText(smile, "[微笑]", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The item is clicked and the conversation is read at once, with no wait in between.
        smile.get(0).performClick();

        List<EMMessage> toFan = EMClient.getInstance().chatManager().getConversationMessages("fan1");
        EMMessage last = toFan.get(toFan.size() - 1);
        assertEquals("[微笑]", ((EMTextMessageBody) last.getBody()).getMessage());
        // Besides its tag as the body text, the message carries expression id "ee_1" and the
        // big-expression flag.
        assertEquals("ee_1", last.getStringAttribute("em_expression_id", null));
        assertTrue(last.getBooleanAttribute("em_is_big_expression", false));
    }
}
