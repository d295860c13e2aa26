/*
 * Tests the conversation tab of the main shell. setUp stores a login, saves two locked customers
 * with a follow-up mark, and adds four messages for Ann so her unread count and last text are
 * known. It then scripts the same customer answer for the shell's refresh, builds the shell, takes
 * its "message" page and waits until the refreshed list holds two extra rows and five items. row()
 * skips those two rows, so tests use item indexes. The tests check unread counts and the tab
 * badge, search, opening a chat, returning a customer, and the order messages screen reached from
 * row 3, whose buttons send UpdatePushMessageState.
 */
package com.hs.wellatra.childactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.ShadowSandboxPackageManager;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.chatting.WellatraChatOrderActivity;
import com.hs.wellatra.chatting.WellatraChattingActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.OrderMsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.LockCustomer2;
import com.hs.wellatra.json.GetLockingWaitNewMsgJSON;
import com.hs.wellatra.json.GetPushMessageJSON;
import com.hs.wellatra.pulllib.PullToRefreshSlideListView;
import com.hs.wellatra.stubs.HsApiStandIn;
import com.hs.wellatra.view.TabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main shell's conversation tab lists the locked customers with their unread counts, and opens the order messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class ChildMessageActivityTest {
    private HsStandIns standIns;
    private Application app;
    private WellatraMainGroupActivity main;
    private ChildMessageActivity page;
    private ListView list;

    /**
     * Two locked customers, Ann (o1) and Bob (o2), plus a follow-up mark on Bob with Flag 1.
     */
    private static final String CUSTOMERS = "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[{\"Id\":1,\"AId\":1,\"OpenId\":\"o2\","
            + "\"NickName\":\"Bob\",\"WellatraId\":\"\",\"Flag\":1,\"Mark\":\"call back\",\"AddTime\":\"\",\"IsComplete\":false}],"
            + "\"LockCustomers\":[" + HsStandIns.customer(5, "o1", "Ann") + "," + HsStandIns.customer(6, "o2", "Bob") + "]}}";

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // Logged in with 1 as the first argument, where the other files pass 0; the tab refusal
        // test below runs under this login.
        HsStandIns.storeLogin(app, standIns.login(1, HsStandIns.account(1, 2, "Shop A")));
        // an earlier visit stored the customers; two of Ann's messages are new, one was read, one is ours
        new LockCustomersDB(app).update(GetLockingWaitNewMsgJSON.getLockCustomers(HsApiStandIn.envelope(CUSTOMERS)));
        MsgDB msgDB = new MsgDB(app);
        // Readflag 0 counts as unread and 200 as read, and message 4 has io_type 2, so Ann has 2
        // unread and her last text is "yes".
        msgDB.add(chat(1, 1, "hi", 0));
        msgDB.add(chat(2, 1, "are you there", 0));
        msgDB.add(chat(3, 1, "old", 200));
        msgDB.add(chat(4, 2, "yes", 0));
        // The refresh gets the same answer that was stored, so the list keeps both customers.
        standIns.api.answer("GetLockingWaitNewMsg", CUSTOMERS);
        main = Robolectric.buildActivity(WellatraMainGroupActivity.class).setup().get();
        // The tab's activity is taken from the shell's LocalActivityManager under the id
        // "message".
        page = (ChildMessageActivity) main.getLocalActivityManager().getActivity("message");
        list = ((PullToRefreshSlideListView) page.findViewById(R.id.list)).getRefreshableView();
        HsStandIns.idleUntil(() -> standIns.api.last("GetLockingWaitNewMsg") != null);
        // Two extra rows come before five items, among them Ann, Bob, the platform messages and
        // the order messages at index 3.
        HsStandIns.idleUntil(() -> list.getAdapter().getCount() == 2 + 5);
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /**
     * Builds a message of Ann's with no status set; only direction, content and read flag vary.
     */
    private static Chats chat(int id, int ioType, String content, int readflag) {
        Chats chats = new Chats();
        chats.setId(id);
        chats.setIo_type(ioType);
        chats.setAid(1);
        chats.setCustomerServiceId(2);
        chats.setOpenid("o1");
        chats.setMsgtype("text");
        chats.setContent(content);
        chats.setReadflag(readflag);
        return chats;
    }

    /** The row of the item at this adapter position (headers excluded). */
    private View row(int position) {
        // Adds the two extra rows so callers pass item indexes.
        return list.getAdapter().getView(position + 2, null, list);
    }

    @Test
    public void listsCustomersWithUnreadCountsAndTheTabBadge() {
        // Path segment 1 of the request is the method name.
        assertEquals("GetLockingWaitNewMsg", standIns.api.last("GetLockingWaitNewMsg").getRequestUrl().pathSegments().get(1));
        // CId is the service id, the second argument of account(1, 2, ...).
        assertEquals("2", standIns.api.last("GetLockingWaitNewMsg").getRequestUrl().queryParameter("CId"));
        View ann = row(0);
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) ann.findViewById(R.id.icon_count_text)).getText().toString());
        assertEquals("yes", ((TextView) ann.findViewById(R.id.msg)).getText().toString());
        // Bob has no messages, so his count is hidden rather than showing 0.
        assertEquals(View.GONE, row(1).findViewById(R.id.icon_count_text).getVisibility());
        TextView badge = (TextView) main.findViewById(R.id.tab_count_text);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The tab badge shows the total unread, here Ann's 2.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void secondTabIsRefusedForTheLowestGrades() {
        TabView tabs = (TabView) main.findViewById(R.id.hs_main_tabview);
        main.findViewById(R.id.tab_text_2).performClick();
        // The tap is refused and the shell stays on TAB_1.
        assertEquals(TabView.TAB_1, tabs.position());
    }

    @Test
    public void searchKeepsTheMatchingCustomers() {
        ((EditText) page.findViewById(R.id.common_search_edit)).setText("Bo");
        // "Bo" keeps only Bob; the other rows are filtered out too, leaving 2 + 1.
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("Bob", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingACustomerOpensTheChatWithIt() {
        // Item 1 is Bob, passed as adapter position 1 + 2.
        list.performItemClick(row(1), 1 + 2, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The start may be recorded on the shell or on the application, so both are checked.
        if (chat == null) {
            chat = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(chat);
        assertEquals(WellatraChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("o2", ((LockCustomer2) chat.getSerializableExtra("item")).getOpenid());
    }

    @Test
    public void deleteReturnsTheCustomerAndDropsTheRow() throws Exception {
        standIns.api.answer("AccessOrRefusedCustomerUser", "{\"code\":200,\"msg\":\"\",\"data\":null}");
        // Deleting returns the customer with IsAccess=false for Ann's OpenId.
        row(0).findViewById(R.id.delete).performClick();
        HsStandIns.idleUntil(() -> standIns.api.last("AccessOrRefusedCustomerUser") != null);
        assertEquals("false", standIns.api.last("AccessOrRefusedCustomerUser").getRequestUrl().queryParameter("IsAccess"));
        assertEquals("o1", standIns.api.last("AccessOrRefusedCustomerUser").getRequestUrl().queryParameter("OpenId"));
        // After the reply Ann's row is gone, leaving 2 + 4, with Bob first.
        HsStandIns.idleUntil(() -> list.getAdapter().getCount() == 2 + 4);
        assertEquals("Bob", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void deleteAnsweredAfterTheListWasReorderedDropsThatCustomer() throws Exception {
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":500,\"msg\":\"busy\",\"data\":null}"); // later refreshes keep the list
        standIns.api.answer("AccessOrRefusedCustomerUser", "{\"code\":200,\"msg\":\"\",\"data\":null}");
        row(0).findViewById(R.id.delete).performClick();
        // The waiting dialog shown while the delete is in flight closes once its reply is handled.
        android.app.Dialog waiting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // before the answer comes, Bob is pinned and the list rebuilt: Ann is now the second row
        new com.hs.wellatra.database.TopDB(app).add(1, "o2");
        ((EditText) page.findViewById(R.id.common_search_edit)).setText("");
        // Bob is now first because of the pin, while the delete was sent for Ann.
        assertEquals("Bob", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        HsStandIns.idleUntil(() -> !waiting.isShowing());
        // The reply drops Ann by her customer, not the first row, so Bob stays and the list holds
        // 2 + 4.
        assertEquals(2 + 4, list.getAdapter().getCount());
        assertEquals("Bob", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    }

    /** Stores an order message of customer o3 as the socket's push does, with the title given, and the two buttons. */
    private void storeOrderMessage(String title) {
        OrderMsgDB orders = new OrderMsgDB(app);
        // Deleting n1 first makes a second call replace the order message instead of adding
        // another.
        orders.delete("n1");
        // get(0) takes the only message in the parsed envelope.
        orders.addOrderMsg(1, GetPushMessageJSON.list_order(HsApiStandIn.envelope("{\"code\":200,\"msg\":\"\",\"data\":[{\"OrderId\":\"n1\","
                + "\"Action\":\"\",\"OpenId\":\"o3\",\"Module\":\"\",\"ModuleType\":\"\",\"Title\":\"" + title + "\",\"AddTime\":\"10:00\","
                + "\"Describe\":\"\",\"Attribute\":[],\"Button\":[{\"Name\":\"Ship\",\"Event\":\"ship\",\"Type\":\"OK\"},"
                + "{\"Name\":\"Close\",\"Event\":\"close\",\"Type\":\"Cancel\"}]}]}")).get(0));
    }

    /** The order messages screen, opened from its row of the list (after Ann, Bob and the platform messages). */
    private ListView openOrderMessages() {
        storeOrderMessage("New order");
        // Item 3 of the list is the order messages row, at adapter position 3 + 2.
        list.performItemClick(row(3), 3 + 2, 0);
        return (ListView) HsStandIns.next(WellatraChatOrderActivity.class).findViewById(R.id.wellatra_chatorder_listview);
    }

    @Test
    public void orderMessageConnectOpensTheChatWithItsCustomer() throws Exception {
        ListView orders = openOrderMessages();
        standIns.api.answer("GetCustomerUserByOpenId", "{\"code\":200,\"msg\":\"\",\"data\":" + HsStandIns.customer(7, "o3", "Cat") + "}");
        // The connect button asks for the order's customer by OpenId before opening the chat.
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.pushmsg_order_listitem_bottom_connect).performClick();
        HsStandIns.idleUntil(() -> standIns.api.last("GetCustomerUserByOpenId") != null);
        assertEquals("o3", standIns.api.last("GetCustomerUserByOpenId").getRequestUrl().queryParameter("OpenId"));
        // The chat starts only after that reply is read, so the test idles for it.
        HsStandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(WellatraChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's item comes from the fetched customer, Cat, not from the stored list.
        assertEquals("Cat", ((LockCustomer2) chat.getSerializableExtra("item")).getNickname());
    }

    @Test
    public void orderMessageButtonIsSentForItsOrderAndTheListRefreshes() throws Exception {
        ListView orders = openOrderMessages();
        standIns.api.answer("UpdatePushMessageState", HsStandIns.ok());
        View row = orders.getAdapter().getView(0, null, orders);
        // The button of Type Cancel carries the name Close.
        assertEquals("Close", ((TextView) row.findViewById(R.id.pushmsg_order_listitem_bottom_cancel)).getText().toString());
        row.findViewById(R.id.pushmsg_order_listitem_bottom_cancel).performClick();
        // the order's next push arrives before the answer is read
        storeOrderMessage("Closed");
        // The title only changes once the list has reloaded after the reply, so the row is rebuilt
        // and checked until it reads Closed.
        HsStandIns.idleUntil(() -> ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.pushmsg_order_listitem_title)).getText().toString().equals("Closed"));
        okhttp3.HttpUrl sent = standIns.api.last("UpdatePushMessageState").getRequestUrl();
        // The request carries the order id and the Event of the tapped button.
        assertEquals("n1", sent.queryParameter("OrderId"));
        assertEquals("close", sent.queryParameter("Event"));
    }
}
