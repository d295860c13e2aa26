/*
 * Delivers the boot-completed broadcast to each receiver the app registers for it, then checks the
 * ongoing notice and the socket start that follow. With a stored login, the notice appears and the
 * socket starts; with none, no socket start is recorded.
 */
package com.hs.wellatra.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hs.wellatra.HsStandIns;
import com.hs.wellatra.utils.NotificationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the device boots the program shows its ongoing notice and, with an account, starts the socket. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private HsStandIns standIns;
    private Application app;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    private void boot() {
        // Each receiver the shadow finds for boot-completed is called directly with a fresh
        // intent, the way the system would deliver it.
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED))) {
            receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    @Test
    public void bootWithAnAccountStartsTheSocket() {
        HsStandIns.storeLogin(app, standIns.login(0, HsStandIns.account(1, 2, "Shop A")));
        boot();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NOTIFICATION_ALWAYS_ID is the id the ongoing notice is posted under, separate from
        // message notices.
        assertNotNull(shadowOf(notices).getNotification(NotificationUtil.NOTIFICATION_ALWAYS_ID));
        assertTrue(HsStandIns.socketStarted(app));
    }

    @Test
    public void bootWithoutAnAccountStartsNothing() {
        // Nothing is stored before booting, so the receivers find no account.
        boot();
        assertFalse(HsStandIns.socketStarted(app));
    }
}
