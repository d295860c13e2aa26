package com.wellatra.base.utils;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

    @Test
    public void logoutClosesOpenScreensClearsTheSessionAndKeepsTheUserName() throws Exception {
        BaseTestSupport.freshLocalBroadcasts();
        UserInfoUtils.saveUserInfo(BaseTestSupport.signIn());
        SharedPreferencesUtils.saveString("username", "ann");
        SharedPreferencesUtils.saveString("token", "tk1");
        EMClient.getInstance().login("hx1", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        org.robolectric.android.controller.ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create().resume();
        BaseActivity screen = controller.get();
        assertTrue(UserInfoUtils.isLoggedIn());

        UserInfoUtils.logout();
        // The close broadcast reaches the screen through the main looper, which the wait idles.
        await(() -> screen.isFinishing() && SharedPreferencesUtils.getString2("token") == null && !EMClient.getInstance().isLoggedInBefore());

        assertTrue(screen.isFinishing());
        assertFalse(UserInfoUtils.isLoggedIn());
        assertEquals(0, MCSApplication.getInstance().getUserInfo().cusId);
        assertEquals("ann", SharedPreferencesUtils.getString2("username"));
        controller.destroy();
    }

    @Test
    public void aSelfPickUpAccountGetsTheRoleItsLoginGives() throws Exception {
        com.wellatra.base.vo.UserInfoVO user = BaseTestSupport.signIn();
        user.accountType = 1;
        UserInfoUtils.initAccountRole(user);
        assertTrue(user.curAccountRole.wangpuAggregate && user.curAccountRole.wangpuOrderStatistical && user.curAccountRole.messageManagerAny);
        assertTrue(UserInfoUtils.isAccountTypeOne());
    }
}
