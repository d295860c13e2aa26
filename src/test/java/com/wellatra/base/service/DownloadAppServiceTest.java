package com.wellatra.base.service;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.IntentUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppServiceTest {
    private BaseTestSupport support;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        support = new BaseTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void theApkIsDownloadedThenOfferedForInstall() throws Exception {
        support.backend.answer("/app/v2.apk", "APK-BYTES");
        MCSApplication.getInstance().isClickHomeKeyUpdate = true;
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        shadowOf(app).clearStartedServices();
        IntentUtils.startDownloadService(screen, "https://dl.example/app/v2.apk");
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadAppService.class.getName(), start.getComponent().getClassName());
        assertFalse(MCSApplication.getInstance().isClickHomeKeyUpdate);

        Robolectric.buildService(DownloadAppService.class, start).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
