package com.wellatra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.stubs.BackendStandIn;

import org.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * A signed-in customer-service user, the backend stand-in and the chat SDK stand-in for the chat tests.
 */
public class ChatTestSupport {
    public final BackendStandIn backend = new BackendStandIn();
    public final UserInfoVO user = new UserInfoVO();

    public ChatTestSupport() throws Exception {
        // The database manager keeps the first application's database for the whole run; each test has a new one.
        java.lang.reflect.Field instance = com.wellatra.base.common.db.DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        com.wellatra.base.common.db.DatabaseManager.initialize(new com.wellatra.base.common.db.DBHelper(MCSApplication.getInstance(), "micro_customer_servicers.db", null, 2));
        OkHttpUtils.sharedClient = backend.client(OkHttpUtils.sharedClient);
        user.cusId = 7;
        user.currentAccoutVO = new AccountVO();
        user.currentAccoutVO.aid = 3;
        user.getCurAccountRole().weikefuService = true;
        user.getCurAccountRole().hasQueuePermission = true;
        user.hxAccount = "kf7";
        user.hxPassWord = "pw";
        user.serviceNickName = "Agent";
        MCSApplication.getInstance().setUserInfo(user);
        MCSApplication.getInstance().clearAccountInfo();
        EMClient.getInstance().login("kf7", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** A customer's text message as the chat server would hand it over. */
    public static EMMessage incoming(String from, String token, String text) throws Exception {
        EMMessage message = textFrom(from, "Ann", "w1", token, text);
        EMClient.getInstance().chatManager().deliverMessages(Collections.singletonList(message));
        return message;
    }

    /** A text message from a fan (chat id, name, user id and token), as the chat server builds it. */
    public static EMMessage textFrom(String from, String name, String userId, String token, String text) throws Exception {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("weiChat", new JSONObject().put("type", "text").put("message", text));
        message.setAttribute("userInfo", new JSONObject().put("name", name).put("userId", userId).put("token", token));
        return message;
    }

    /** A list-change command (insert, close, waitInsert, waitClose) as the chat server pushes it. */
    public static void command(String actionType, String... tokens) throws Exception {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setAttribute("weiChat", new JSONObject().put("type", "listChange")
                .put("message", new JSONObject().put("actionType", actionType).put("userIdList", new org.json.JSONArray(java.util.Arrays.asList(tokens)))));
        EMClient.getInstance().chatManager().deliverCmdMessages(Collections.singletonList(message));
    }

    /** Clicks the view under root whose text is the given one. */
    public static boolean clickText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The text of the app's last toast (its own toast view), or null. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.easemob.easeui.R.id.content_tip_id)).getText().toString();
    }

    /** The accepted (true) or waiting (false) tab's list fragment. */
    public static com.wellatra.chat.fragment.InsertFragment tab(BaseActivity activity, boolean accepted) {
        return tab(activity.getSupportFragmentManager().getFragments(), accepted);
    }

    /** The pages sit in their pager fragment's child manager. */
    private static com.wellatra.chat.fragment.InsertFragment tab(java.util.List<Fragment> fragments, boolean accepted) {
        for (Fragment f : fragments) {
            if (f instanceof com.wellatra.chat.fragment.InsertFragment && f.getArguments().getBoolean("key_is_insert") == accepted) {
                return (com.wellatra.chat.fragment.InsertFragment) f;
            }
            com.wellatra.chat.fragment.InsertFragment page = f.isAdded() ? tab(f.getChildFragmentManager().getFragments(), accepted) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    public void shutdown() throws Exception {
        EMClient.getInstance().logout(true, null);
        backend.shutdown();
    }

    /** A plain screen that shows one fragment, as the app's hosts do. */
    public static class Host extends BaseActivity {
        public static Fragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_base_fragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.flCommentList, fragment).commit();
        }
    }
}
