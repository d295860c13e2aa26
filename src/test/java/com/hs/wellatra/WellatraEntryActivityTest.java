package com.hs.wellatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The entry checks the version record, then forces, offers or skips the update. */
@RunWith(RobolectricTestRunner.class)
public class WellatraEntryActivityTest {
    private HsStandIns standIns;
    private Application app;

    @Before
    public void setUp() throws Exception {
        standIns = new HsStandIns();
        app = RuntimeEnvironment.getApplication();
        // After this, socketStarted sees only the services the entry itself starts.
        shadowOf(app).clearStartedServices(); // the application's start-up (POS service) is not under test here
    }

    @After
    public void tearDown() throws Exception {
        standIns.shutdown();
    }

    /**
     * Only the two codes vary; version(9, 5) gives VersionCode 9 and MinVersionCode 5, and the
     * name stays "2.0" so the offer's message can be checked for it.
     */
    private static String version(int code, int min) {
        return "{\"code\":200,\"msg\":\"\",\"data\":{\"Id\":1,\"VersionCode\":" + code + ",\"VersionName\":\"2.0\",\"MinVersionCode\":" + min
                + ",\"Message\":\"faster\",\"DownLoadUrl\":\"https://localhost/hs/update.apk\"}}";
    }

    private WellatraEntryActivity startAndCheck() throws Exception {
        WellatraEntryActivity entry = Robolectric.buildActivity(WellatraEntryActivity.class).setup().get();
        // Runs the posts the entry delays by up to one second before it asks for the version.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HsStandIns.idleUntil(() -> standIns.api.last("GetVersionInfo") != null);
        return entry;
    }

    @Test
    public void currentVersionGoesOnToTheGuideWithoutLogin() throws Exception {
        standIns.api.answer("GetVersionInfo", version(0, 0));
        WellatraEntryActivity entry = startAndCheck();
        // No user is stored, so the entry goes to the guide and not to the main screen.
        HsStandIns.idleUntil(entry::isFinishing);
        assertEquals(WellatraGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsOfferedAndCancelGoesOn() throws Exception {
        standIns.api.answer("GetVersionInfo", version(9, 0));
        WellatraEntryActivity entry = startAndCheck();
        // The wait targets an AlertDialog, because the latest dialog may be some other kind before
        // the answer arrives.
        HsStandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.youxindebanbenfdabu), shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("2.0"));
        // The negative button declines the offer; the idle runs its handler, which finishes the
        // entry and opens the guide.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals(WellatraGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionBelowTheMinimumForcesTheDownload() throws Exception {
        standIns.api.answer("GetVersionInfo", version(9, 5));
        WellatraEntryActivity entry = startAndCheck();
        // A minimum of 5 forces the download, which shows a ProgressDialog instead of the offer.
        HsStandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        // The dialog can't be cancelled, the entry stays open and no screen is started, so the
        // user cannot get past the download.
        assertFalse(shadowOf(download).isCancelable());
        assertFalse(entry.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedForcedDownloadClosesItsDialog() throws Exception {
        standIns.api.answer("GetVersionInfo", version(9, 5)); // its package address answers nothing
        startAndCheck();
        HsStandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog download = ShadowDialog.getLatestDialog();
        // Passes only when the failed download dismisses its dialog within idleUntil's 20-second
        // limit.
        HsStandIns.idleUntil(() -> !download.isShowing());
    }

    @Test
    public void loggedInUserGoesToTheMainScreenAndStartsTheSocket() throws Exception {
        standIns.api.answer("GetVersionInfo", version(0, 0));
        com.hs.wellatra.user.UserCenter users = com.hs.wellatra.user.UserCenter.getInstance(app);
        com.hs.wellatra.entities.User user = new com.hs.wellatra.entities.User();
        user.setAid(1);
        user.setId(2);
        // A stored user with AId 1 and Id 2 counts as logged in when the entry checks.
        users.saveUsers(java.util.Collections.singletonList(user));
        WellatraEntryActivity entry = startAndCheck();
        HsStandIns.idleUntil(entry::isFinishing);
        // socketStarted drains the service queue; the activity queue checked next is separate, so
        // the order of these checks doesn't matter.
        assertTrue(HsStandIns.socketStarted(app));
        assertEquals(WellatraMainGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
