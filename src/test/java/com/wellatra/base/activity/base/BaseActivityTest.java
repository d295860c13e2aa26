/*
 * Checks which background services BaseActivity starts when it resumes, depending on the account
 * type and on the home-key flag the application keeps across screens. The shadow records started
 * services in order, so each test first clears what the start-up queued and then reads the
 * services one at a time.
 */
package com.wellatra.base.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.service.QueryUnReadMessageService;
import com.wellatra.base.service.UpdateCheckService;
import com.wellatra.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterTheHomeKeyTheNextScreenChecksForUpdatesAndPollsUnreadCounts() throws Exception {
        BaseTestSupport.signIn();
        // Both tests store a non-zero unread count, so the account type is the only difference
        // between them.
        SharedPreferencesUtils.saveInt("unread_message", 2);
        shadowOf(app).clearStartedServices(); // leaves out the POS service of the app's start-up
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create().resume();
        assertEquals(QueryUnReadMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Null shows the first resume started only the unread poll and no update check.
        assertNull(shadowOf(app).getNextStartedService());

        // A system-dialog broadcast with reason homekey sets isClickHomeKeyUpdate, and idling
        // delivers it to the receiver the screen registered.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MCSApplication.getInstance().isClickHomeKeyUpdate);

        // Pausing and resuming simulates coming back to the app: this resume sees the flag, starts
        // UpdateCheckService and clears the flag.
        controller.pause().resume();
        assertEquals(UpdateCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(MCSApplication.getInstance().isClickHomeKeyUpdate);
        controller.destroy();
    }

    @Test
    public void selfPickUpAccountsDoNotPollUnreadCounts() throws Exception {
        // Account type 1 is set on the signed-in user. With that type the resume below starts no
        // service at all, even though an unread count is stored.
        BaseTestSupport.signIn().accountType = 1;
        SharedPreferencesUtils.saveInt("unread_message", 2);
        shadowOf(app).clearStartedServices(); // leaves out the POS service of the app's start-up
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create().resume();
        assertNull(shadowOf(app).getNextStartedService());
        controller.destroy();
    }
}
