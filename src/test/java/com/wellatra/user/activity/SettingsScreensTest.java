/*
 * Checks the screens reached from the Mine page, using a single-store user seeded in setUp with
 * identity Shop and one authority entry. A switch's state is read from the drawable resource its
 * ImageView was created from, and saved state is read back as shared-preference JSON. The About
 * tests give the application an UpdateVO before building the screen, because that is what decides
 * its version row. The feedback test checks that blank input is refused locally and that one
 * successful request closes the form.
 */
package com.wellatra.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.vo.UpdateVO;
import com.wellatra.base.vo.UserInfoVO;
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

/** The screens the Mine page opens (notifications, printing, About, feedback). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private UserTestSupport support;
    private Application app;

    @Before
    public void setUp() throws Exception {
        support = new UserTestSupport();
        app = RuntimeEnvironment.getApplication();
        // accountName Store A and paIdentity Shop from this user are expected back in the feedback
        // request.
        MCSApplication.getInstance().setUserInfo(UserInfoVO.buildBeanFromJson("{\"cid\":7,\"bid\":8,\"paIdentity\":\"Shop\","
                + "\"accountManagerVO\":{\"aid\":11,\"accountName\":\"Store A\",\"accountAuthorityList\":[\"WMAPP_SERVICE_WEIKEFU_ORDINARY\"]}}"));
    }

    @After
    public void tearDown() throws Exception {
        support.shutdown();
    }

    /**
     * A switch counts as on only when its drawable was created from switch_open_set; any other
     * resource counts as off.
     */
    private static boolean isOn(ImageView switchView) {
        return shadowOf(switchView.getDrawable()).getCreatedFromResId() == R.drawable.switch_open_set;
    }

    @Test
    public void theMasterNotificationSwitchTurnsEveryNoticeOffAndOneNoticeTurnsItBackOn() throws Exception {
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
        ImageView master = (ImageView) set.findViewById(R.id.ivSwitchAllMsgNotice);
        ImageView orders = (ImageView) set.findViewById(R.id.ivSwitchOrderStatusChange);
        assertEquals(View.VISIBLE, set.findViewById(R.id.llMcsMsgSet).getVisibility());
        assertTrue(isOn(master));

        // Turning the master off also clears every per-notice flag in switchVO and the message
        // flag in switchClientServerVO.
        master.performClick();
        UserInfoVO.SwitchVO switches = MCSApplication.getInstance().getUserInfo().switchVO;
        assertFalse(isOn(master));
        assertFalse(isOn(orders));
        assertFalse(switches.isOpenOrderStatusChange || switches.isOpenWellatraMsg || switches.isOpenAllNotice);
        assertFalse(MCSApplication.getInstance().getUserInfo().switchClientServerVO.isOpenMsgMcs);

        // Turning one notice back on turns the master on again as well.
        orders.performClick();
        assertTrue(isOn(orders));
        assertTrue(isOn(master));
        // Saved in the background, so the wait needs key_switch_info both to exist and to hold the
        // order flag before reading it.
        UserTestSupport.idleUntil(() -> SharedPreferencesUtils.getString2("key_switch_info") != null
                && new JSONObject(SharedPreferencesUtils.getString2("key_switch_info")).optBoolean("isOpenOrderStatusChange"));
        assertTrue(new JSONObject(SharedPreferencesUtils.getString2("key_switch_info")).optBoolean("isOpenAllNotice"));
    }

    @Test
    public void eachPrintSwitchIsSavedWhenTapped() throws Exception {
        PrintSetActivity set = Robolectric.buildActivity(PrintSetActivity.class).setup().get();
        ImageView scan = (ImageView) set.findViewById(R.id.ivScanDestroySet);
        assertTrue(isOn(scan));

        // Each tap saves the whole print-switch JSON: the tapped flag becomes false while
        // isOpenCrasherDeskSet stays true.
        scan.performClick();
        assertFalse(isOn(scan));
        JSONObject saved = new JSONObject(SharedPreferencesUtils.getString2("key_print_switch"));
        assertFalse(saved.getBoolean("isOpenScanDestroySet"));
        assertTrue(saved.getBoolean("isOpenCrasherDeskSet"));
    }

    @Test
    public void aboutShowsTheVersionStateAndOpensHelpLicenceRatingAndTheVendorLine() {
        // hasNew 0 gives the up-to-date text and hides the new-version mark.
        MCSApplication.getInstance().setUpdateVO(UpdateVO.buildBeanFromJson("{\"hasNew\":0}"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.tvVersionDes)).getText().toString());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tvNew).getVisibility());

        about.findViewById(R.id.llVersonUpdate).performClick();
        // Each row starts exactly one intent, taken off the queue in click order.
        assertEquals("com.wellatra.user.activity.UpdateDetailActivity", UserTestSupport.nextStarted().getComponent().getClassName());
        about.findViewById(R.id.llHelp).performClick();
        Intent help = UserTestSupport.nextStarted();
        assertEquals("com.wellatra.mcs.activity.WebViewActivity", help.getComponent().getClassName());
        assertEquals("http://app.vendor.example/productlist/product-list.html", help.getStringExtra("load_url"));
        about.findViewById(R.id.tvServerItems).performClick();
        assertEquals("http://app.vendor.example/license.html", UserTestSupport.nextStarted().getStringExtra("load_url"));
        about.findViewById(R.id.llComments).performClick();
        // Rating opens a market URI built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), UserTestSupport.nextStarted().getDataString());
        about.findViewById(R.id.tvContactMe).performClick();
        // The contact row asks for confirmation first; the dial intent starts only after sure.
        UserTestSupport.sure();
        assertEquals("tel:4001234567", UserTestSupport.nextStarted().getDataString());
    }

    @Test
    public void aNewVersionOpensTheUpdatePrompt() {
        // hasNew 1 with a download url makes the update row open a prompt instead of the detail
        // page.
        MCSApplication.getInstance().setUpdateVO(UpdateVO.buildBeanFromJson("{\"hasNew\":1,\"url\":\"https://dl.example/app.apk\"}"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.llVersonUpdate).performClick();

        Intent prompt = UserTestSupport.nextStarted();
        assertEquals("com.wellatra.mcs.activity.DialogActivity", prompt.getComponent().getClassName());
        // The prompt is the dialog screen started with type 1.
        assertEquals(1, prompt.getIntExtra("type", 0));
    }

    @Test
    public void feedbackIsSentWithTheAccountAndClosesTheForm() throws Exception {
        support.answer("userService/API/addUserFeedback", "{\"code\":200,\"promptInfo\":\"感谢反馈\"}");
        MineSuggestActivity suggest = Robolectric.buildActivity(MineSuggestActivity.class).setup().get();
        ((EditText) suggest.findViewById(R.id.etSuggest)).setText("   ");
        suggest.findViewById(R.id.btnCommit).performClick();
        assertEquals("请输入反馈内容", UserTestSupport.lastToast());

        ((EditText) suggest.findViewById(R.id.etSuggest)).setText("Works well");
        ((EditText) suggest.findViewById(R.id.etInputContactsStyle)).setText("138");
        suggest.findViewById(R.id.btnCommit).performClick();
        // The form closes once the reply is handled, so waiting for that also waits for the
        // request.
        UserTestSupport.idleUntil(suggest::isFinishing);
        JSONObject sent = support.params("userService/API/addUserFeedback");
        assertEquals("Works well", sent.getString("content"));
        assertEquals("138", sent.getString("contact"));
        assertEquals("Store A", sent.getString("accountName"));
        assertEquals("Shop", sent.getString("paIdentity"));
        // The server's promptInfo is shown as the toast.
        assertEquals("感谢反馈", UserTestSupport.lastToast());
        // Exactly one request reached the backend, confirming the blank attempt sent none.
        assertEquals(1, support.backend.requests().size());
    }
}
