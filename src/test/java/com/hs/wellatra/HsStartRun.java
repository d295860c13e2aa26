package com.hs.wellatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the older program from WellatraEntryActivity with its two stand-ins and follows the
 * screens it opens (guide, login, main screen with the conversation list, chat, settings tab), printing each screen's
 * texts and saving a screenshot in target/hs-run/. Run: mvn -q -o test -Dtest=HsStartRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSandboxPackageManager.class)
public class HsStartRun {
    /**
     * The single Robolectric application, whose shadow queues every activity and service the
     * program starts; next() takes from that queue in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Incremented before each file name, so screenshots are numbered from 1 in the order show() is
     * called.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        HsStandIns standIns = new HsStandIns();
        // With VersionCode 0 and MinVersionCode 0 the entry skips the update and goes on to the
        // guide, as the entry test shows.
        standIns.api.answer("GetVersionInfo", "{\"code\":200,\"msg\":\"\",\"data\":{\"Id\":1,\"VersionCode\":0,\"VersionName\":\"1.0\","
                + "\"MinVersionCode\":0,\"Message\":\"\",\"DownLoadUrl\":\"\"}}");
        // A member grade of 0 and a single account let the login open the main screen directly
        // instead of the account choice.
        standIns.api.answer("Login", standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        // The conversation list asks for this as soon as the main screen starts, so it must
        // already be in place before the login.
        standIns.api.answer("GetLockingWaitNewMsg", "{\"code\":200,\"msg\":\"\",\"data\":{\"CustomerMarks\":[],\"LockCustomers\":["
                + HsStandIns.customer(5, "o1", "Ann") + "," + HsStandIns.customer(6, "o2", "Bob") + "]}}");

        Activity entry = Robolectric.buildActivity(WellatraEntryActivity.class).setup().get();
        show(entry);
        // Advancing the clock by one second runs the entry's delayed posts; only then can the wait
        // for it to finish succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HsStandIns.idleUntil(entry::isFinishing);

        // The cast fails with a ClassCastException if the entry opened any screen other than the
        // guide.
        WellatraGuideActivity guide = (WellatraGuideActivity) next(entry);
        show(guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // Jumps to the third page (index 2) without animation; the idle that follows lets the
        // pager lay out its pages, so the last child exists before it is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();

        // The fields are filled before show(), so the printed texts and the screenshot include
        // them.
        WellatraLoginActivity login = (WellatraLoginActivity) next(guide);
        ((EditText) login.findViewById(R.id.hs_login_name)).setText("alice");
        ((EditText) login.findViewById(R.id.hs_login_pwd)).setText("secret");
        show(login);
        login.findViewById(R.id.hs_login_button).performClick();
        HsStandIns.idleUntil(login::isFinishing);

        // The login started a service as well, but next() reads only the activity queue.
        WellatraMainGroupActivity main = (WellatraMainGroupActivity) next(login);
        // the socket service the login started, as the system would run it
        Robolectric.buildService(com.hs.wellatra.socket.SingleSocketService.class).create().startCommand(0, 1);
        HsStandIns.idleUntil(() -> !standIns.socket.frames().isEmpty());
        // After the last wait, this idle delivers the conversation-list answer, so the screenshot
        // shows the two customers.
        HsStandIns.idleUntil(() -> standIns.api.last("GetLockingWaitNewMsg") != null);
        shadowOf(Looper.getMainLooper()).idle();
        show(main);
        System.out.println("socket login frames: " + standIns.socket.frames());

        // Ann writes; the socket line makes the program fetch and store her message
        standIns.api.answer("GetSocketNewMsgForOpenId", "{\"code\":200,\"msg\":\"\",\"data\":[{\"Count\":1,\"Chats\":[{\"Id\":9,\"AId\":1,"
                + "\"OpenId\":\"o1\",\"MsgType\":\"text\",\"Content\":\"Hello /::)\",\"PicUrl\":\"\",\"BigPicUrl\":\"\",\"Location_X\":\"\","
                + "\"Location_Y\":\"\",\"Scale\":\"\",\"Label\":\"\",\"Title\":\"\",\"Description\":\"\",\"Url\":\"\",\"ReplyUserId\":0,"
                + "\"ReplyUserName\":\"\",\"AddTime\":\"\"}]}]}");
        // The line names the customer with OpenId o1, which makes the program request
        // GetSocketNewMsgForOpenId; that answer is registered before the send, so it is there when
        // the request arrives.
        standIns.socket.send("{\"OpenId\":\"o1\",\"Wait\":false,\"Tranfer\":false,\"Browse\":false,\"Wellatra\":false,\"Order\":false,"
                + "\"Member\":false,\"Login\":false}");
        // 1 and 2 are the AId and Id of the account stored at login; a count of 1 shows that the
        // fetched chat was stored for that customer.
        HsStandIns.idleUntil(() -> new com.hs.wellatra.database.MsgDB(app).getCount(1, 2, "o1") == 1);

        // a tap on the first customer opens the chat, bound to the sending service as the system would
        com.hs.wellatra.message.MessageSenderService sender = Robolectric.buildService(com.hs.wellatra.message.MessageSenderService.class).create().get();
        // Registers the service's binder before the chat opens, so the chat's bindService connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.hs.wellatra.message.MessageSenderService.class),
                sender.onBind(new Intent()));
        // The list belongs to the page the main screen hosts under the key "message";
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper.
        android.widget.ListView list = ((com.hs.wellatra.pulllib.PullToRefreshSlideListView) main.getLocalActivityManager()
                .getActivity("message").findViewById(R.id.list)).getRefreshableView();
        // The row view is taken from the adapter itself, and position 2 is the row the comment
        // above calls the first customer.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Activity chat = next(main);
        // Registered before the send action below, which is the step that requests it.
        standIns.api.answer("SendMessage", "{\"code\":200,\"msg\":\"\",\"data\":{\"APPId\":1,\"PicUrl\":\"\",\"BigPicUrl\":\"\"}}");
        EditText input = (EditText) chat.findViewById(R.id.chatting_msg);
        input.setText("Hi Ann, how can I help? [/:98/]");
        // Acts as the keyboard's send key, which makes the chat send the typed text.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        HsStandIns.idleUntil(() -> standIns.api.last("SendMessage") != null);
        shadowOf(Looper.getMainLooper()).idle();
        show(chat);

        // the third tab: the settings page
        main.findViewById(R.id.tab_text_3).performClick();
        // Lets the settings page lay out before show() draws it.
        shadowOf(Looper.getMainLooper()).idle();
        show(main);
        standIns.shutdown();
    }

    /** The activity the given one started, created and resumed. */
    private Activity next(Activity from) {
        // Takes the oldest activity not yet read; when none was started it returns null, and the
        // next line throws a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // Resolves the class from the intent, so the caller doesn't need to know it;
            // asSubclass throws ClassCastException for a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so the test fails with the missing class as its cause.
            throw new AssertionError(e);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        // The bitmap takes the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/hs-run");
        // mkdirs returns false when the folder already exists, which is harmless here.
        dir.mkdirs();
        // For example, the third call, made on the login screen, writes
        // 3-WellatraLoginActivity.png.
        File file = new File(dir, String.format("%d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    /**
     * Walks the view tree depth-first, adding each visible TextView's text in drawing order.
     */
    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText is listed by its hint in parentheses; a hint of "Password" becomes
            // "(Password)". With no hint the text stays empty and nothing is added.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint() == null ? "" : "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // TextView and EditText are not ViewGroups, so the recursion runs only through containers.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
