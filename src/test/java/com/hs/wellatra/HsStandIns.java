package com.hs.wellatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.message.MessageSenderService;
import com.hs.wellatra.socket.SingleSocketService;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.stubs.HsApiStandIn;
import com.hs.wellatra.stubs.SocketStandIn;
import com.hs.wellatra.user.UserCenter;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Both stand-ins of the older program for one test, and the answers a login needs.
 */
public class HsStandIns {
    public final HsApiStandIn api = new HsApiStandIn().install();
    public final SocketStandIn socket = new SocketStandIn();

    public HsStandIns() throws Exception {
        // the program's singletons keep the context of the first caller; each test has a new one
        for (Class<?> type : new Class<?>[] {UserCenter.class, SocketCenter.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // the main screen hosts its pages with LocalActivityManager, which needs the host's system context
        Object activityThread = org.robolectric.RuntimeEnvironment.getActivityThread();
        java.lang.reflect.Field systemContext = activityThread.getClass().getDeclaredField("mSystemContext");
        systemContext.setAccessible(true);
        systemContext.set(activityThread, org.robolectric.RuntimeEnvironment.getApplication().getBaseContext());
        // as the program's start does (screens opened directly in a test skip it)
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(org.robolectric.RuntimeEnvironment.getApplication()));
        }
        SingleSocketService.list.clear();
        INotificationReceiver.list.clear();
        MessageSenderService.list.clear();
    }

    /** One public account of the login answer. */
    public static String account(int aid, int id, String name) {
        return "{\"AId\":" + aid + ",\"Name\":\"" + name + "\",\"Id\":" + id + ",\"NickName\":\"agent" + id + "\",\"UserName\":\"u" + id
                + "\",\"Tel\":\"\",\"HeadUrl\":\"\",\"Role\":1,\"AutoGetTimes\":0,\"AutoReplyId\":0,\"IsAccessReply\":false,\"AccessReply\":\"\","
                + "\"AutoCloseMin\":0,\"AutoCloseReply\":\"\",\"LastLoginTime\":\"\",\"Email\":\"\",\"QQ\":\"\"}";
    }

    /** A successful login answer naming the socket stand-in, with the given accounts. */
    public String login(int memGrade, String... accounts) {
        String port = "\"" + socket.port() + "\"";
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"LoginType\":1,\"BId\":7,\"MemGrade\":" + memGrade + ",\"SLBSocketIp\":\"" + socket.host()
                + "\",\"SLBPort\":" + port + ",\"SocketIp\":\"" + socket.host() + "\",\"Port\":" + port
                + ",\"PublicAccounts\":[" + String.join(",", accounts) + "]}}";
    }

    /** Stores the accounts of a login answer as the login screen does; the first becomes current. */
    public static java.util.List<com.hs.wellatra.entities.User> storeLogin(android.content.Context context, String loginJson) {
        java.util.List<com.hs.wellatra.entities.User> users = com.hs.wellatra.json.LoginJSON.getLists(context, HsApiStandIn.envelope(loginJson), "alice", "secret");
        UserCenter.getInstance(context).saveUsers(users);
        UserCenter.getInstance(context).setCurrentUser(users.get(0).getAid(), users.get(0).getId());
        return users;
    }

    /** Stores Ann (o1) and Bob (o2) as the locked customers of account 1, as the conversation list does. */
    public static void storeCustomers(android.content.Context context) {
        new com.hs.wellatra.database.LockCustomersDB(context).update(com.hs.wellatra.json.GetLockingWaitNewMsgJSON.getLockCustomers(
                HsApiStandIn.envelope("{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":["
                        + customer(5, "o1", "Ann") + "," + customer(6, "o2", "Bob") + "]}}")));
    }

    /** Whether the program asked for its socket service to start (other services the app starts are passed over). */
    public static boolean socketStarted(android.app.Application app) {
        android.content.Intent started;
        while ((started = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(SingleSocketService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A status-only answer. */
    public static String ok() {
        return "{\"code\":200,\"msg\":\"\",\"data\":null}";
    }

    /** A customer as the API describes one. */
    public static String customer(int id, String openid, String nickname) {
        return "{\"Id\":" + id + ",\"AId\":1,\"OpenId\":\"" + openid + "\",\"NickName\":\"" + nickname + "\",\"Sex\":\"1\",\"City\":\"\","
                + "\"Country\":\"\",\"Province\":\"\",\"Language\":\"\",\"HeadImgUrl\":\"\",\"SubscribeTime\":\"\",\"LastMsg\":\"\","
                + "\"IsLock\":true,\"LockTime\":\"\",\"IsReply\":false,\"ReplyTime\":\"\",\"IsDel\":false,\"FirstAddTime\":\"\","
                + "\"LastAddTime\":\"10:00\",\"MsgTimes\":1,\"WellatraId\":\"w" + id + "\",\"MarkName\":\"\",\"Mark\":\"\",\"Channel\":0,"
                + "\"Address\":\"\",\"AddTime\":\"\",\"VIP\":\"\"}";
    }

    /** The screen last started, which must be of this type, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background answers post to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public void shutdown() throws Exception {
        api.shutdown();
        socket.shutdown();
        // leave no state of the program's singletons or of the host to the tests that follow
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        Object activityThread = org.robolectric.RuntimeEnvironment.getActivityThread();
        java.lang.reflect.Field systemContext = activityThread.getClass().getDeclaredField("mSystemContext");
        systemContext.setAccessible(true);
        systemContext.set(activityThread, null);
    }
}
