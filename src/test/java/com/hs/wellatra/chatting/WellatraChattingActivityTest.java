/*
 * Exercises the chat screen for customer o1. setUp stores a login, the locked customers, one
 * unread incoming message and one quick reply, and makes bindService hand the chat the binder of a
 * created MessageSenderService. It then opens the chat with the stored customer as its item.
 * send() types and submits text, or only waits when the screen sends by itself after an activity
 * result, and returns the URL-decoded form of the last SendMessage request. lastSent() reads the
 * stored outgoing row back so tests can check how the reply set its status. Other tests cover
 * article and photo picks, quick replies and opening a news bubble.
 */
package com.hs.wellatra.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.message.MessageSenderService;
import com.hs.wellatra.utils.Util;

import java.net.URLDecoder;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat shows the conversation, marks it read and sends what the agent types. */
@RunWith(RobolectricTestRunner.class)
public class WellatraChattingActivityTest {
    private HsStandIns standIns;
    private Application app;
    private WellatraChattingActivity chat;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        HsStandIns.storeCustomers(app);
        // The incoming message is io_type 1 with status 4; outgoing rows are later checked for
        // io_type 2.
        Chats incoming = new Chats();
        incoming.setId(1);
        incoming.setIo_type(1);
        incoming.setStatus(4);
        incoming.setAid(1);
        incoming.setCustomerServiceId(2);
        incoming.setOpenid("o1");
        incoming.setMsgtype("text");
        // The content carries a face code, so the list has to render an emoticon string from the
        // start.
        incoming.setContent("hi /::)");
        incoming.setEvent(String.valueOf(System.currentTimeMillis()));
        new MsgDB(app).add(incoming);
        // One quick reply for account 1 and agent 2, the pair the login uses.
        com.hs.wellatra.entities.CyyItem reply = new com.hs.wellatra.entities.CyyItem();
        reply.setId(1);
        reply.setAid(1);
        reply.setKfid(2);
        reply.setDetail("Thanks for waiting.");
        reply.setType(1);
        new com.hs.wellatra.database.CyyDB(app).addChilds(java.util.Collections.singletonList(reply));
        // the system's answer to the chat's bindService
        MessageSenderService sender = Robolectric.buildService(MessageSenderService.class).create().get();
        // Without this the chat's bindService would get no binder and could not send through the
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageSenderService.class),
                sender.onBind(new Intent(app, MessageSenderService.class)));
        // The item extra is built from the stored o1 row with Util.lockCustomer_2, the same form
        // the conversation list passes.
        Intent open = new Intent(app, WellatraChattingActivity.class)
                .putExtra("item", Util.lockCustomer_2(new LockCustomersDB(app).getItemByOpenId(1, "o1")));
        chat = Robolectric.buildActivity(WellatraChattingActivity.class, open).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /** Types and sends the text (or, with null, waits for what the screen sends) and returns the posted form. */
    private String send(String typed, String answer) throws Exception {
        // With typed null nothing is scripted or typed; the call only waits for a request the
        // screen sends after an activity result, using whatever answer is already scripted.
        if (typed != null) {
            standIns.api.answer("SendMessage", answer);
            EditText input = (EditText) chat.findViewById(R.id.chatting_msg);
            input.setText(typed);
            // The send action on the input field is what submits the text; no button is clicked.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        HsStandIns.idleUntil(() -> standIns.api.last("SendMessage") != null);
        // The body is form-encoded, so it is URL-decoded to let tests match plain Key=value pairs.
        return URLDecoder.decode(standIns.api.last("SendMessage").getBody().readUtf8(), "UTF-8");
    }

    private Chats lastSent() {
        // Takes the last row of what MsgDB.list returns for account 1, agent 2 and customer o1.
        List<Chats> all = new MsgDB(app).list(1, 2, "o1", "");
        return all.get(all.size() - 1);
    }

    @Test
    public void openingShowsTheConversationAndReadsIt() {
        ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        assertEquals(1, list.getAdapter().getCount());
        // Opening the chat marks the stored incoming message read, leaving no unread count.
        assertEquals(0, new MsgDB(app).getUnReadCount(1, 2, "o1"));
    }

    @Test
    public void typedTextGoesOutWithWeChatFaceCodesAndIsMarkedSent() throws Exception {
        String form = send("ok [/:99/]", "{\"code\":200,\"msg\":\"\",\"data\":{\"APPId\":1,\"PicUrl\":\"\",\"BigPicUrl\":\"\"}}");
        assertTrue(form, form.contains("MsgType=text"));
        // The typed face code [/:99/] leaves as /::) in the form.
        assertTrue(form, form.contains("Content=ok /::)"));
        assertTrue(form, form.contains("OpenId=o1"));
        assertTrue(form, form.contains("CId=2"));
        // Status becomes 2 once the accepted reply has been read, so the test idles until then.
        HsStandIns.idleUntil(() -> lastSent().getStatus() == 2);
        assertEquals(2, lastSent().getIo_type());
    }

    @Test
    public void refusedSendIsMarkedFailed() throws Exception {
        send("hello", "{\"code\":600,\"msg\":\"closed\",\"data\":null}");
        // A reply with code 600 leaves the stored message at status 3.
        HsStandIns.idleUntil(() -> lastSent().getStatus() == 3);
    }

    @Test
    public void topRightOpensThisCustomersSettings() {
        chat.findViewById(R.id.common_toplayout_right).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the customer through the openid extra.
        assertEquals("o1", settings.getStringExtra("openid"));
    }

    @Test
    public void articleChosenInTheListIsSentAsNews() throws Exception {
        standIns.api.answer("GetTuWen", "{\"code\":200,\"msg\":\"\",\"data\":{\"List\":[{\"Id\":31,\"KeyWord\":\"sale\",\"Title\":\"Spring sale\","
                + "\"PicUrl\":\"https://img.test/31.jpg\",\"Url\":\"https://shop.test/31\",\"CTime\":\"\"}]}}");
        // chatting_tw opens the extra panel whose multi_tw entry starts the article picker.
        chat.findViewById(R.id.chatting_tw).performClick();
        chat.findViewById(R.id.chatting_multi_tw).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(TWSelectActivity.class.getName(), pick.getComponent().getClassName());
        TWSelectActivity articles = Robolectric.buildActivity(TWSelectActivity.class, pick).setup().get();
        ListView list = ((com.hs.wellatra.pulllib.PullToRefreshListView) articles.findViewById(R.id.tw_select_listview)).getRefreshableView();
        // One extra row plus the one article gives 1 + 1.
        HsStandIns.idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
        // The picker asks for Page=1 first.
        assertEquals("1", standIns.api.last("GetTuWen").getRequestUrl().queryParameter("Page"));
        list.performItemClick(null, 1, 0);
        articles.findViewById(R.id.tw_rightlayout).performClick();
        // Confirming returns result code 900, which the chat expects when it gets the pick back.
        assertEquals(900, shadowOf(articles).getResultCode());

        // The chat gets the picker's result as if it had returned, and then sends the article as
        // news with its Id as Content.
        shadowOf(chat).receiveResult(pick, 900, shadowOf(articles).getResultIntent());
        String form = send(null, null);
        assertTrue(form, form.contains("MsgType=news"));
        assertTrue(form, form.contains("Content=31"));
        assertTrue(form, form.contains("Title=Spring sale"));
    }

    @Test
    public void galleryPhotoIsSentAsJpegAndKeepsItsAddresses() throws Exception {
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
        // A 4x4 PNG is registered under the content URI so the chat can read it as the picked
        // photo.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The reply carries PicUrl and BigPicUrl, which the chat keeps on the stored message.
        standIns.api.answer("SendMessage", "{\"code\":200,\"msg\":\"\",\"data\":{\"APPId\":1,\"PicUrl\":\"https://img.test/s.jpg\","
                + "\"BigPicUrl\":\"https://img.test/b.jpg\"}}");
        chat.findViewById(R.id.chatting_tw).performClick();
        chat.findViewById(R.id.chatting_multi_zp).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(chat).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        String form = send(null, null);
        assertTrue(form, form.contains("MsgType=image"));
        // The PNG input is sent with Format=jpg.
        assertTrue(form, form.contains("Format=jpg"));
        HsStandIns.idleUntil(() -> lastSent().getStatus() == 2);
        // The stored row takes BigPicUrl from the reply.
        assertEquals("https://img.test/b.jpg", lastSent().getBigPicUrl());
    }

    @Test
    public void quickReplyIsAddedToTheTypedText() {
        EditText input = (EditText) chat.findViewById(R.id.chatting_msg);
        input.setText("Hello. ");
        chat.findViewById(R.id.chatting_cyy).performClick();
        ListView replies = (ListView) chat.findViewById(R.id.chatting_cyy_listview);
        assertEquals(1, replies.getAdapter().getCount());
        replies.performItemClick(null, 0, 0);
        // The chosen reply is appended to what was already typed, not put in its place.
        assertEquals("Hello. Thanks for waiting.", input.getText().toString());
    }

    @Test
    public void newsBubbleOpensTheArticle() throws Exception {
        Chats news = new Chats();
        news.setId(2);
        news.setIo_type(1);
        news.setStatus(4);
        news.setAid(1);
        news.setCustomerServiceId(2);
        news.setOpenid("o1");
        news.setMsgtype("news");
        news.setContent("31");
        news.setNews_title("Spring sale");
        news.setLabel("https://shop.test/31");
        news.setEvent(String.valueOf(System.currentTimeMillis()));
        new MsgDB(app).add(news);
        // single_message adds the news row to the shown list after the first incoming text, so it
        // sits at adapter position 1.
        chat.single_message(news);
        ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        // getView builds the row so the click reaches its news layout.
        list.getAdapter().getView(1, null, list).findViewById(R.id.chatting_item_in_newslayout).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        android.webkit.WebView web = ((com.hs.wellatra.pulllib.PullToRefreshWebView) article.findViewById(R.id.newviewer_webview)).getRefreshableView();
        // The article screen loads the message's Label as its URL and shows news_title as its
        // title.
        assertEquals("https://shop.test/31", shadowOf(web).getLastLoadedUrl());
        assertEquals("Spring sale", ((android.widget.TextView) article.findViewById(R.id.common_toplayout_title)).getText().toString());
    }
}
