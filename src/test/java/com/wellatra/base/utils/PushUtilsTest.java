package com.wellatra.base.utils;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.sdk.PushManager;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    private final MCSApplication app = MCSApplication.getInstance();

    @Test
    public void theClientIdIsCachedAndPushFollowsTheMessageRights() throws Exception {
        SharedPreferencesUtils.saveString("key_gid", "cached");
        assertEquals("cached", PushUtils.getClientId()); // the SDK has no id yet

        PushManager.getInstance().initialize(app);
        final String id = PushUtils.getClientId();
        await(() -> id.equals(SharedPreferencesUtils.getString2("key_gid")));

        BaseTestSupport.signIn().getCurAccountRole().messageManagerAny = false;
        PushUtils.bindAccount(22);
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        app.getUserInfo().getCurAccountRole().messageManagerAny = true;
        PushUtils.updatePushState(22);
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
    }
}
