/*
 * Covers a customer's settings screen and the screens its rows open. setUp stores a login and the
 * locked customers, scripts the notice and tag lookups the screen asks for while it starts, opens
 * it for customer o1 and waits until the notice switch shows the answer. open() taps a row, checks
 * which screen it starts and builds that screen from the recorded intent so its extras carry
 * through. The tests then script one server method, act on the screen and read the request's query
 * or the local databases. The follow-up flag test opens UserMarkActivity directly with an item
 * built from the stored customer.
 */
package com.hs.wellatra.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.WellatraMainGroupActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.TopDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.mark.UserMarkActivity;
import com.hs.wellatra.pulllib.PullToRefreshListView;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.SwitchButton;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A customer's settings and the screens they open (profile, remark, tags, flag, history, transfer). */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {
    private HsStandIns standIns;
    private Application app;
    private ChatSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        // Stores the locked customers; later tests read customer o1 of account 1 back from
        // LockCustomersDB, so o1 must be among them.
        HsStandIns.storeCustomers(app);
        // Both answers are scripted before the screen is built, because it asks for them while it
        // starts.
        standIns.api.answer("GetIsNotice", "{\"code\":200,\"msg\":\"\",\"data\":{\"IsNotice\":true}}");
        standIns.api.answer("GetWeTagsByOpenId", "{\"code\":200,\"msg\":\"\",\"data\":[{\"Id\":2,\"AId\":1,\"TagName\":\"VIP\",\"AddTime\":\"\"}]}");
        // The openid extra picks which customer the screen shows.
        settings = Robolectric.buildActivity(ChatSettingActivity.class,
                new Intent(app, ChatSettingActivity.class).putExtra("openid", "o1")).setup().get();
        // Waits until the GetIsNotice answer has turned the switch on, so no test acts on a switch
        // that could still be reset by that answer.
        HsStandIns.idleUntil(() -> ((SwitchButton) settings.findViewById(R.id.chatsetting_xxxtz_switch)).isChecked());
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /** Taps a row of the settings screen and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // The row click only records an intent; the screen is then built by hand from it.
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A wrong row fails here instead of later with a confusing cast or missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles until a request for the method has been recorded, then returns its URL for the query
     * asserts.
     */
    private HttpUrl waitFor(String method) throws Exception {
        HsStandIns.idleUntil(() -> standIns.api.last(method) != null);
        return standIns.api.last(method).getRequestUrl();
    }

    @Test
    public void noticeAndPinSwitchesAndTagNames() throws Exception {
        // The tag names from GetWeTagsByOpenId end up in the tag row's text.
        HsStandIns.idleUntil(() -> ((TextView) settings.findViewById(R.id.chatsetting_bq)).getText().toString().contains("VIP"));
        standIns.api.answer("SetIsNotice", HsStandIns.ok());
        ((SwitchButton) settings.findViewById(R.id.chatsetting_xxxtz_switch)).setChecked(false);
        HttpUrl sent = waitFor("SetIsNotice");
        assertEquals("false", sent.queryParameter("IsNotice"));
        assertEquals("o1", sent.queryParameter("OpenId"));
        ((SwitchButton) settings.findViewById(R.id.chatsetting_zdlt_switch)).setChecked(true);
        assertTrue(new TopDB(app).list(1).contains("o1"));
    }

    @Test
    public void profileShowsTheCustomerAndAcceptOpensTheChat() throws Exception {
        standIns.api.answer("GetCustomerUserByOpenId", "{\"code\":200,\"msg\":\"\",\"data\":" + HsStandIns.customer(5, "o1", "Ann") + "}");
        standIns.api.answer("GetConnectedServiceName", "{\"code\":200,\"msg\":\"\",\"data\":\"agent2\"}");
        standIns.api.answer("GetCustomerLocation", "{\"code\":200,\"msg\":\"\",\"data\":\"https://map.test/o1\"}");
        CustomerDetailActivity detail = open(R.id.chatsetting_head_layout, CustomerDetailActivity.class);
        // Each field is filled from its own request, so each is waited for separately and their
        // order does not matter.
        HsStandIns.idleUntil(() -> ((TextView) detail.findViewById(R.id.customerdetail_kefu)).getText().toString().equals("agent2"));
        HsStandIns.idleUntil(() -> ((TextView) detail.findViewById(R.id.customerdetail_nick)).getText().toString().endsWith("Ann"));
        HsStandIns.idleUntil(() -> ((TextView) detail.findViewById(R.id.customerdetail_webaddress)).getText().toString().equals("https://map.test/o1"));

        standIns.api.answer("AccessOrRefusedCustomerUser", "{\"code\":200,\"msg\":\"\",\"data\":{\"objCus\":" + HsStandIns.customer(5, "o1", "Ann") + "}}");
        // The bottom layout accepts the customer, sending IsAccess=true.
        detail.findViewById(R.id.customer_detail_bottomlayout).performClick();
        assertEquals("true", waitFor("AccessOrRefusedCustomerUser").queryParameter("IsAccess"));
        // peek keeps the intent queued; the chat is started only after the accept reply, so the
        // test idles until it shows up.
        HsStandIns.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WellatraChattingActivity.class.getName());
        });
    }

    @Test
    public void remarkIsSavedOnTheServerAndLocally() throws Exception {
        CustomerBZActivity remark = open(R.id.chatsetting_bz_layout, CustomerBZActivity.class);
        ((EditText) remark.findViewById(R.id.customerbz_text)).setText("Annie");
        ((EditText) remark.findViewById(R.id.customerbz_msg)).setText("prefers mornings");
        // Scripted before the save tap, which is what sends UpdateMark with both fields.
        standIns.api.answer("UpdateMark", HsStandIns.ok());
        remark.findViewById(R.id.common_toplayout_right).performClick();
        HttpUrl sent = waitFor("UpdateMark");
        assertEquals("Annie", sent.queryParameter("MarkName"));
        assertEquals("prefers mornings", sent.queryParameter("Mark"));
        // The screen finishes after the accepted reply; only then is the new mark name expected in
        // the local table.
        HsStandIns.idleUntil(remark::isFinishing);
        assertEquals("Annie", new LockCustomersDB(app).getItemByOpenId(1, "o1").getMarkname());
    }

    @Test
    public void chosenTagsAreSent() throws Exception {
        // Two tags exist for the account, New (Id 1) and VIP (Id 2).
        standIns.api.answer("GetWeTagsByAId", "{\"code\":200,\"msg\":\"\",\"data\":[{\"Id\":1,\"AId\":1,\"TagName\":\"New\",\"AddTime\":\"\"},"
                + "{\"Id\":2,\"AId\":1,\"TagName\":\"VIP\",\"AddTime\":\"\"}]}");
        CustomerTagActivity tags = open(R.id.chatsetting_bq_layout, CustomerTagActivity.class);
        ListView list = ((PullToRefreshListView) tags.findViewById(R.id.customer_tag_listview)).getRefreshableView();
        // The adapter counts one extra row ahead of the tags, so two tags give 1 + 2 = 3 and the
        // tags sit at positions 1 and 2.
        HsStandIns.idleUntil(() -> list.getAdapter().getCount() == 1 + 2);
        // the customer's own tags (VIP) come selected
        HsStandIns.idleUntil(() -> ((com.hs.wellatra.entities.Tag) list.getItemAtPosition(2)).isSelected());
        // Position 1 is New; with VIP already selected from the customer's own tags, both are
        // chosen.
        list.performItemClick(null, 1, 0);
        standIns.api.answer("SetWeTags", HsStandIns.ok());
        tags.findViewById(R.id.common_toplayout_right).performClick();
        // TagIds is sent as a JSON array of ids, here [1,2].
        assertEquals("[1,2]", waitFor("SetWeTags").queryParameter("TagIds"));
    }

    @Test
    public void historyPagesTheLocalMessagesAndClearsThem() throws Exception {
        MsgDB msgDB = new MsgDB(app);
        // Twelve stored messages page as 10 and then 2, so the title reads (1/2) and the next page
        // holds the remaining two.
        for (int i = 1; i <= 12; i++) {
            Chats chats = new Chats();
            chats.setId(i);
            chats.setIo_type(1);
            chats.setStatus(4);
            chats.setAid(1);
            chats.setCustomerServiceId(2);
            chats.setOpenid("o1");
            chats.setMsgtype("text");
            chats.setContent("m" + i);
            chats.setEvent(String.valueOf(System.currentTimeMillis()));
            msgDB.add(chats);
        }
        ChattingHistoryActivity history = open(R.id.chatsetting_ckltjl_layout, ChattingHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.chathistory_listview);
        TextView title = (TextView) history.findViewById(R.id.common_toplayout_title);
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("(1/2)"));
        assertEquals(10, list.getAdapter().getCount());
        // history_towards moves to the next page, leaving the last 2 of the 12 messages.
        history.findViewById(R.id.history_towards).performClick();
        assertEquals(2, list.getAdapter().getCount());
        history.findViewById(R.id.history_delete).performClick();
        // Deleting the history waits for the confirm dialog's second button, after which the table
        // holds no messages for this customer.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_second).performClick();
        assertEquals(0, msgDB.getCount(1, 2, "o1"));
    }

    @Test
    public void customerIsTransferredToTheChosenAgent() throws Exception {
        // Two agents to choose from, Cid (Id 3) and Dee (Id 4).
        standIns.api.answer("GetAllCustomerUsersList", "{\"code\":200,\"msg\":\"\",\"data\":[{\"Id\":3,\"UserName\":\"u3\",\"NickName\":\"Cid\","
                + "\"HeadUrl\":\"\"},{\"Id\":4,\"UserName\":\"u4\",\"NickName\":\"Dee\",\"HeadUrl\":\"\"}]}");
        ChattingChangeActivity change = open(R.id.chatsetting_zjdh_layout, ChattingChangeActivity.class);
        ListView list = ((PullToRefreshListView) change.findViewById(R.id.changelist_listview)).getRefreshableView();
        HsStandIns.idleUntil(() -> list.getAdapter().getCount() == 1 + 2);
        // With the one extra row ahead, position 2 is Dee.
        list.performItemClick(null, 2, 0);
        standIns.api.answer("TransferCustomerUsers", HsStandIns.ok());
        change.findViewById(R.id.common_toplayout_right).performClick();
        HttpUrl sent = waitFor("TransferCustomerUsers");
        assertEquals("4", sent.queryParameter("ToCId"));
        assertEquals("Dee", sent.queryParameter("ToCName"));
        // FromCId is the service id given as the second argument of account(1, 2, ...) at login.
        assertEquals("2", sent.queryParameter("FromCId"));
        // After an accepted transfer the main shell is started again; peek waits for it without
        // taking it off the queue.
        HsStandIns.idleUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(WellatraMainGroupActivity.class.getName());
        });
    }

    @Test
    public void followUpFlagIsSavedFromTheConversationList() throws Exception {
        // The screen needs the row position and the customer converted by Util.lockCustomer_2 from
        // the stored row.
        Intent mark = new Intent(app, UserMarkActivity.class)
                .putExtra("position", 0).putExtra("item", Util.lockCustomer_2(new LockCustomersDB(app).getItemByOpenId(1, "o1")));
        UserMarkActivity screen = Robolectric.buildActivity(UserMarkActivity.class, mark).setup().get();
        ((EditText) screen.findViewById(R.id.usermark_text)).setText("call back");
        standIns.api.answer("SaveMarks", HsStandIns.ok());
        screen.findViewById(R.id.common_toplayout_right).performClick();
        HttpUrl sent = waitFor("SaveMarks");
        // Saving sends Flag=1 together with the mark text and the customer's OpenId.
        assertEquals("1", sent.queryParameter("Flag"));
        assertEquals("call back", sent.queryParameter("Mark"));
        assertEquals("o1", sent.queryParameter("OpenId"));
        HsStandIns.idleUntil(screen::isFinishing);
        // After finishing, the screen hands result code 3 back to whoever opened it.
        assertEquals(3, shadowOf(screen).getResultCode());
    }
}
