/*
 * Robolectric tests for the Mine page, opened as MineActivity. openMine puts a user on the
 * MCSApplication singleton before building the activity, because the page fills its rows from that
 * user, and then idles the looper. The tests click rows and check texts, drawables, started
 * intents, toasts and the parameters UserTestSupport recorded for the logout call. Where a test
 * confirms a prompt, it calls sure() before its check. A fresh UserTestSupport is made before each
 * test and shut down after it.
 */
package com.wellatra.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.vo.UnReadMessageVO;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.base.widget.MessageTipImageView;
import com.wellatra.user.R;
import com.wellatra.user.UserTestSupport;
import com.wellatra.user.activity.AboutActivity;
import com.wellatra.user.activity.AccountChooseActivity;
import com.wellatra.user.activity.MessageSetActivity;
import com.wellatra.user.activity.MineActivity;
import com.wellatra.user.activity.MineSuggestActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine page (profile, unread tip, log out, clear cache, report line) and the rows that open the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * A multi-account store user. The first test expects accountName, paIdentity, paName and
     * paCellphone in tvName, tvServerName, tvNickname and tvMobile. Its current account id 11 is
     * what logout resets to 0.
     */
    static final String STORE_USER = "{\"cid\":7,\"bid\":8,\"paIdentity\":\"Shop\",\"paName\":\"Nick\",\"paCellphone\":\"13800000000\","
            + "\"isMultiAccout\":true,\"accountManagerVO\":{\"aid\":11,\"accountName\":\"Store A\","
            + "\"accountAuthorityList\":[\"WMAPP_SERVICE_WEIKEFU_ORDINARY\"]}}";
    private UserTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    static MineActivity openMine(UserInfoVO user) {
        MCSApplication.getInstance().setUserInfo(user);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Runs the work the activity posted on creation, so the views hold the user's data when
        // openMine returns.
        UserTestSupport.idle();
        return mine;
    }

    private static String text(MineActivity mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void aStoreAccountSeesItsAccountServiceAndUnreadTip() throws Exception {
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJson(STORE_USER));

        assertEquals("Store A", text(mine, R.id.tvName));
        assertEquals("Shop", text(mine, R.id.tvServerName));
        assertEquals("Nick", text(mine, R.id.tvNickname));
        assertEquals("13800000000", text(mine, R.id.tvMobile));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivArrowAccountManager).getVisibility());
        // The tip has no id that the test uses, so it is found by walking the window's view tree.
        MessageTipImageView tip = findTip(mine.getWindow().getDecorView());
        // No unread count is set yet, so the tip shows the plain msg drawable.
        assertEquals(com.wellatra.base.R.drawable.msg, shadowOf(tip.getDrawable()).getCreatedFromResId());

        MCSApplication.getInstance().mUnReadMessageVO = new UnReadMessageVO();
        MCSApplication.getInstance().mUnReadMessageVO.setCount(3);
        // The count of 3 is set on the singleton first. The local broadcast then makes the page
        // re-read it, and idle lets the receiver run before the drawable becomes msg_red_dot.
        BroadCastUtilNews.sendLocalBroadcast("message_tip_action");
        UserTestSupport.idle();
        assertEquals(com.wellatra.base.R.drawable.msg_red_dot, shadowOf(tip.getDrawable()).getCreatedFromResId());
    }

    /**
     * Depth-first search in child order that returns the first MessageTipImageView under v, or
     * null when there is none.
     */
    private static MessageTipImageView findTip(View v) {
        if (v instanceof MessageTipImageView) {
            return (MessageTipImageView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                MessageTipImageView found = findTip(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSelfPickupAccountSeesItsPickupPointAndNoMessageTip() throws Exception {
        JSONObject wp = new JSONObject("{\"id\":5,\"bId\":6,\"aId\":21,\"shopName\":\"Pickup Point\",\"name\":\"Li\",\"tel\":\"010-1\"}");
        // buildBeanFromJsonWP builds a self-pickup user from the point's record, and its shopName
        // and name land in tvName and tvSelfCarry.
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJsonWP(wp));

        assertEquals("Pickup Point", text(mine, R.id.tvName));
        assertEquals("Li", text(mine, R.id.tvSelfCarry));
        // The arrow is INVISIBLE, not GONE, so it still takes its layout space while hidden.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.ivArrowAccountManager).getVisibility());
        assertEquals(View.GONE, findTip(mine.getWindow().getDecorView()).getVisibility());
    }

    @Test
    public void logOutTellsTheServerAndReturnsToTheLogin() throws Exception {
        support.answer("userService/API/logout", "{\"code\":200,\"promptInfo\":\"ok\"}");
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJson(STORE_USER));
        mine.findViewById(R.id.llLogout).performClick();
        UserTestSupport.sure();

        // Confirming logout starts LoginActivity, sends hasRole 1 and logoutSource app, and
        // finishes this page. It also leaves the current account id at 0 instead of 11.
        Intent login = UserTestSupport.nextStarted();
        assertEquals("com.wellatra.user.activity.LoginActivity", login.getComponent().getClassName());
        JSONObject sent = support.params("userService/API/logout");
        assertEquals("1", sent.getString("hasRole"));
        assertEquals("app", sent.getString("logoutSource"));
        assertTrue(mine.isFinishing());
        assertEquals(0, MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        // 2048 zero bytes in the cache directory make the size line read 2.0KB, that is 2048 /
        // 1024 shown with one decimal.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJson(STORE_USER));
        // The cache size is filled in asynchronously, so the test waits for the text rather than
        // asserting it at once.
        UserTestSupport.idleUntil(() -> "2.0KB".equals(text(mine, R.id.tvCacheNum)));

        mine.findViewById(R.id.llClearCache).performClick();
        UserTestSupport.sure();
        // After clearing, the size reads 0B, the file is gone and the success toast is the last
        // one shown.
        UserTestSupport.idleUntil(() -> "0B".equals(text(mine, R.id.tvCacheNum)));
        assertFalse(cached.exists());
        assertEquals("清除成功", UserTestSupport.lastToast());
    }

    @Test
    public void theReportLineIsDialledAfterConfirming() {
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJson(STORE_USER));
        mine.findViewById(R.id.llReportPhone).performClick();
        UserTestSupport.sure();

        Intent call = UserTestSupport.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the report_phone string resource behind a tel: prefix.
        assertEquals("tel:" + mine.getString(R.string.report_phone), call.getDataString());
    }

    @Test
    public void theRowsOpenTheSettingsScreensAndTheStoreChoice() {
        MineActivity mine = openMine(UserInfoVO.buildBeanFromJson(STORE_USER));
        mine.findViewById(R.id.llMsgSet).performClick();
        // Each click is checked right after it, against the next activity that UserTestSupport
        // reports as started.
        assertEquals(MessageSetActivity.class.getName(), UserTestSupport.nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.llAbout).performClick();
        assertEquals(AboutActivity.class.getName(), UserTestSupport.nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.llSuggest).performClick();
        assertEquals(MineSuggestActivity.class.getName(), UserTestSupport.nextStarted().getComponent().getClassName());
        // The print settings row is hidden for this store user.
        assertEquals(View.GONE, mine.findViewById(R.id.llPrintSet).getVisibility());
        mine.findViewById(R.id.llAcountManager).performClick();
        Intent choose = UserTestSupport.nextStarted();
        assertEquals(AccountChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The default is true, so this passes only if isGoMain is sent and is false.
        assertFalse(choose.getBooleanExtra("isGoMain", true));
        // Request code 103 shows the account choice was started for a result.
        assertEquals(103, shadowOf(mine).getNextStartedActivityForResult().requestCode);
    }
}
