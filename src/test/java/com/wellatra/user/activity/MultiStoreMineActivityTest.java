/*
 * Tests the multi-store Mine page against a session seeded straight into shared preferences: type
 * 2 and an account JSON for Store B. One test checks the page text and that the message-setting
 * screen writes its notification switch back into that same JSON. The others confirm the log-out
 * dialog against stubbed shopLogout replies; logOutAnswered holds the steps the two failure cases
 * share, and both must leave the page open.
 */
package com.wellatra.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.user.R;
import com.wellatra.user.UserTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-store Mine page, its message setting and its log out. */
@RunWith(RobolectricTestRunner.class)
public class MultiStoreMineActivityTest {
    private UserTestSupport support;
    private MultiStoreMineActivity mine;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        Application app = RuntimeEnvironment.getApplication();
        // Type 2 and the account JSON are written before the activity is built, so the page reads
        // them as it starts.
        SharedPreferencesUtils.putInt(app, "key_user_typy_common", 2);
        SharedPreferencesUtils.saveString("key_user_info", "{\"aId\":32,\"shopId\":302,\"accountId\":9,\"accountNo\":\"carol\","
                + "\"accountName\":\"Carol\",\"shopName\":\"Store B\",\"wPName\":\"Carol's Shop\"}");
        // Built in setUp, so every test starts on an already-filled page.
        mine = Robolectric.buildActivity(MultiStoreMineActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * Reads a TextView's current text by id from the Mine page.
     */
    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoreAndAccountAndSavesTheNotificationSwitch() throws Exception {
        // wPName fills the header while shopName, accountNo and accountName fill the current-store
        // rows.
        assertEquals("Carol's Shop", text(R.id.tv_storeName));
        assertEquals("Store B", text(R.id.tv_currentStoreName));
        assertEquals("carol", text(R.id.tv_currentAccount));
        assertEquals("Carol", text(R.id.tv_currentUserName));

        mine.findViewById(R.id.ll_msg_setting).performClick();
        Intent settings = UserTestSupport.nextStarted();
        assertEquals(MultiStoreMsgSettingActivity.class.getName(), settings.getComponent().getClassName());
        MultiStoreMsgSettingActivity set = UserTestSupport.open(MultiStoreMsgSettingActivity.class, settings);
        // Toggles the all-messages switch on the settings screen.
        set.findViewById(R.id.iv_allmsgNotice).performClick();
        // optBoolean defaults to true, so the wait ends only once isNotification false has
        // actually been written into key_user_info.
        UserTestSupport.idleUntil(() -> !new JSONObject(SharedPreferencesUtils.getString2("key_user_info")).optBoolean("isNotification", true));
        // The rewrite keeps the other stored fields, shown by shopId still being 302.
        assertEquals(302, new JSONObject(SharedPreferencesUtils.getString2("key_user_info")).getLong("shopId"));
    }

    @Test
    public void logOutTellsTheServerAndReturnsToTheLogin() throws Exception {
        support.answer("multiShopService/API/shopLogout", "{\"code\":200}");
        mine.findViewById(R.id.ll_loginOut).performClick();
        // sure clicks the latest dialog's tvSure button and idles the main looper.
        UserTestSupport.sure();

        assertEquals(LoginActivity.class.getName(), UserTestSupport.nextStarted().getComponent().getClassName());
        JSONObject sent = support.params("multiShopService/API/shopLogout");
        // Log-out sends the stored aId, accountId and shopId.
        assertEquals(32, sent.getInt("aId"));
        assertEquals(9, sent.getInt("accountId"));
        assertEquals(302, sent.getLong("shopId"));
        assertTrue(mine.isFinishing());
        // After a successful log-out the stored session is empty, and the page closes.
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtils.getString2("key_user_info")));
    }

    @Test
    public void aRefusedLogOutShowsThePromptAndStays() {
        logOutAnswered("{\"code\":500,\"promptInfo\":\"稍后再试\"}", "稍后再试");
        // A refused log-out also keeps the in-memory account info.
        assertTrue(MCSApplication.getInstance().getUserInfo().msAccountInfo != null);
    }

    @Test
    public void anUnreadableLogOutReplySaysSoAndStays() {
        // A reply that is not JSON gets the page's own failure toast instead of a server prompt.
        logOutAnswered("<html>busy</html>", "退出登录失败");
    }

    /** Confirms the log-out with the given reply, waits for the toast and checks the screen stays. */
    private void logOutAnswered(String reply, String toast) {
        // Stubbed before the click so the confirmed log-out meets this reply.
        support.answer("multiShopService/API/shopLogout", reply);
        mine.findViewById(R.id.ll_loginOut).performClick();
        UserTestSupport.sure();
        UserTestSupport.idleUntil(() -> toast.equals(UserTestSupport.lastToast()));
        assertFalse(mine.isFinishing());
    }
}
