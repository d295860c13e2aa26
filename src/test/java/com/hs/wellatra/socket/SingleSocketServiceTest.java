package com.hs.wellatra.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.R;
import com.hs.wellatra.WellatraUserSelectActivity;
import com.hs.wellatra.database.LockCustomersDB;
import com.hs.wellatra.database.MsgDB;
import com.hs.wellatra.database.WellatraMsgDB;
import com.hs.wellatra.entities.Chats;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.json.GetLockingWaitNewMsgJSON;
import com.hs.wellatra.stubs.HsApiStandIn;
import com.hs.wellatra.user.UserCenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The socket service logs in to the address of the login answer and routes the lines it reads. */
@RunWith(RobolectricTestRunner.class)
public class SingleSocketServiceTest {
    private HsStandIns standIns;
    private Application app;
    private ServiceController<SingleSocketService> service;
    /**
     * Handler tags in arrival order; tests only read the list through idleUntil polling and a
     * final size check.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends one tag, and single_message appends the chat content too, so a test
     * can tell which chat reached the handler.
     */
    private final SingleSocketService.SocketMsgHandler recorder = new SingleSocketService.SocketMsgHandler() {
        public void wellatra_msg(WellatraMessage m) { events.add("wellatra"); }
        public void member_msg(WellatraMessage m) { events.add("member"); }
        public void order_msg(WellatraMessage m) { events.add("order"); }
        public void queue_changed() { events.add("queue"); }
        public void off_line() { events.add("offline"); }
        public void single_message(Chats item) { events.add("message " + item.getContent()); }
    };

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // The account's ids 1 and 2 here are the AId and CId the first test expects in the login
        // frame and uses as message-store keys.
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        // The handler is added before the service starts so that no line read right after
        // connecting can miss it.
        SingleSocketService.list.add(recorder);
        service = Robolectric.buildService(SingleSocketService.class).create().startCommand(0, 1);
        // Waiting for the first frame means frames().get(0) is the login frame, and no test line
        // is sent before the service has logged in.
        HsStandIns.idleUntil(() -> !standIns.socket.frames().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        standIns.shutdown();
    }

    /**
     * Builds one socket line, where the flag whose key equals type is true and all others are
     * false; line("o1", "Wait") gives
     * {"OpenId":"o1","Wait":true,"Tranfer":false,...,"Login":false}, while a null type leaves
     * every flag false, which the tests use as a new-message line.
     */
    private static String line(String openId, String type) {
        String[] keys = {"Wait", "Tranfer", "Browse", "Wellatra", "Order", "Member", "Login"};
        StringBuilder json = new StringBuilder("{\"OpenId\":\"" + openId + "\"");
        for (String key : keys) {
            json.append(",\"").append(key).append("\":").append(key.equals(type));
        }
        return json.append("}").toString();
    }

    /**
     * Builds a GetSocketNewMsgForOpenId answer holding exactly one text chat, where only OpenId
     * and Content vary; both are spliced in raw, so they must contain no quotes.
     */
    private static String chat(String openid, String content) {
        return "{\"code\":200,\"msg\":\"\",\"data\":[{\"Count\":1,\"Chats\":[{\"Id\":9,\"AId\":1,\"OpenId\":\"" + openid + "\",\"MsgType\":\"text\","
                + "\"Content\":\"" + content + "\",\"PicUrl\":\"\",\"BigPicUrl\":\"\",\"Location_X\":\"\",\"Location_Y\":\"\",\"Scale\":\"\",\"Label\":\"\","
                + "\"Title\":\"\",\"Description\":\"\",\"Url\":\"\",\"ReplyUserId\":0,\"ReplyUserName\":\"\",\"AddTime\":\"\"}]}]}";
    }

    @Test
    public void loginFrameNamesTheAccountAndAMessageLineFetchesAndStoresTheChat() throws Exception {
        JSONObject frame = new JSONObject(standIns.socket.frames().get(0));
        assertEquals(1, frame.getInt("AId"));
        assertEquals(2, frame.getInt("CId"));
        assertEquals(7, frame.getInt("BId"));
        assertEquals(1, frame.getInt("OnlineType"));

        // The chat answer is queued before the line is pushed because the service fetches the chat
        // as soon as it reads a no-flag line.
        standIns.api.answer("GetSocketNewMsgForOpenId", chat("o1", "hello"));
        standIns.socket.keepAlive();
        // A no-flag line for o1 is expected to make the service fetch with OpenIds=o1, store the
        // chat as unread under account 1 and 2, notify under the app_name id, and pass the chat to
        // single_message.
        standIns.socket.send(line("o1", null));
        HsStandIns.idleUntil(() -> events.contains("message hello"));
        assertEquals("o1", standIns.api.last("GetSocketNewMsgForOpenId").getRequestUrl().queryParameter("OpenIds"));
        assertEquals(1, new MsgDB(app).getUnReadCount(1, 2, "o1"));
        assertEquals("hello", new MsgDB(app).getLastMsg(1, 2, "o1"));
        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("新的消息：hello", shadowOf(notices).getNotification(R.string.app_name).tickerText.toString());
    }

    @Test
    public void eachLineTypeReachesItsHandler() throws Exception {
        // The push answer is queued first; its Title is what the test expects to be stored as the
        // latest message for account 1 once the Wellatra line arrives.
        standIns.api.answer("GetPushMessage", "{\"code\":200,\"msg\":\"\",\"data\":[{\"OrderId\":\"p1\",\"Action\":\"\",\"OpenId\":\"\",\"Module\":\"\","
                + "\"ModuleType\":\"\",\"Title\":\"New feature\",\"AddTime\":\"\",\"Describe\":\"\",\"Attribute\":[],\"Button\":[]}]}");
        standIns.socket.send(line("", "Wait"));
        HsStandIns.idleUntil(() -> events.contains("queue"));
        standIns.socket.send(line("", "Wellatra"));
        HsStandIns.idleUntil(() -> events.contains("wellatra"));
        assertEquals("Wellatra", standIns.api.last("GetPushMessage").getRequestUrl().queryParameter("Type"));
        assertEquals("New feature", new WellatraMsgDB(app).getLastMsg(1));
        // The no-flag line with an empty OpenId and the Login line are sent back to back; the
        // final count of 3 (queue, wellatra, offline) requires the blank-OpenId line to add no
        // event.
        standIns.socket.send(line("", null));
        standIns.socket.send(line("", "Login"));
        HsStandIns.idleUntil(() -> events.contains("offline"));
        assertEquals(3, events.size());
    }

    @Test
    public void awayAgentAnswersALockedCustomerAutomatically() throws Exception {
        // The agent is made away (online type 2) with an automatic reply text, and o1 is stored as
        // a locked customer through the app's own lock-list parser, so the next chat comes from a
        // customer this agent holds.
        UserCenter users = UserCenter.getInstance(app);
        User user = users.getUser();
        user.setOnlinetype(2);
        user.setSet_leave_autotext("back soon");
        users.updateUser(user);
        new LockCustomersDB(app).update(GetLockingWaitNewMsgJSON.getLockCustomers(HsApiStandIn.envelope(
                "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":[" + HsStandIns.customer(5, "o1", "Ann") + "]}}")));
        standIns.api.answer("GetSocketNewMsgForOpenId", chat("o1", "anyone?"));
        standIns.api.answer("SendMessage", "{\"code\":200,\"msg\":\"\",\"data\":{\"APPId\":1,\"PicUrl\":\"\",\"BigPicUrl\":\"\"}}");
        standIns.socket.send(line("o1", null));
        // The service is expected to answer on its own, and the form body encodes the space in the
        // reply text as %20.
        HsStandIns.idleUntil(() -> standIns.api.last("SendMessage") != null);
        String form = standIns.api.last("SendMessage").getBody().readUtf8();
        assertTrue(form, form.contains("Content=back%20soon"));
        assertTrue(form, form.contains("OpenId=o1"));
    }

    @Test
    public void kickedAgentLogsInAgainWithTheStoredAccount() throws Exception {
        // The select screen is started before the kick; the final check expects it to remain open
        // after the new login.
        WellatraUserSelectActivity screen = Robolectric.buildActivity(WellatraUserSelectActivity.class).setup().get();
        // The Login answer is queued before the kick so the repeated login gets a reply.
        standIns.api.answer("Login", standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        standIns.socket.send(line("", "Login"));
        // A line with the Login flag is expected to raise an AlertDialog, and its positive button
        // triggers the repeated login.
        HsStandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HsStandIns.idleUntil(() -> standIns.api.last("Login") != null);
        RecordedRequest relogin = standIns.api.last("Login");
        assertEquals("1", relogin.getRequestUrl().queryParameter("AId"));
        assertEquals("2", relogin.getRequestUrl().queryParameter("CId"));
        // The repeated login must reuse the stored account's AId, CId and login name.
        assertEquals("alice", relogin.getRequestUrl().queryParameter("LoginName"));
        assertTrue(screen.getClass().getName(), !screen.isFinishing());
    }

    @Test
    public void networkLossDropsTheConnectionUntilTheNetworkReturns() throws Exception {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same network can be restored later.
        android.net.NetworkInfo wifi = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, the connectivity broadcast is delivered, and idling the main
        // looper runs its receiver.
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The six-second wait gives a reconnect time to happen; one frame afterwards shows no new
        // login was sent while offline.
        Thread.sleep(6000);
        assertEquals(1, standIns.socket.frames().size());

        shadowOf(network).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Restoring the network must produce exactly one new login frame.
        HsStandIns.idleUntil(() -> standIns.socket.frames().size() == 2);
    }

    @Test
    public void aConnectionTheServerResetsIsMadeAgainAndRead() throws Exception {
        // After the server drops the connection, a second login frame and a queue event from the
        // new connection prove the service reconnected and reads again.
        standIns.socket.reset();
        HsStandIns.idleUntil(() -> standIns.socket.frames().size() == 2);
        standIns.socket.send(line("", "Wait"));
        HsStandIns.idleUntil(() -> events.contains("queue"));
    }
}
