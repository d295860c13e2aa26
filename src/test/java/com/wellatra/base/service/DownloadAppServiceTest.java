package com.wellatra.base.service;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.wellatra.base.BaseTestSupport;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.IntentUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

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
        // FileProvider keeps the folders it read in a static cache, but each test's application has folders of its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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
        // Clearing what the start-up queued makes the download the next started service.
        shadowOf(app).clearStartedServices();
        IntentUtils.startDownloadService(screen, "https://dl.example/app/v2.apk");
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadAppService.class.getName(), start.getComponent().getClassName());
        assertFalse(MCSApplication.getInstance().isClickHomeKeyUpdate);

        // startCommand runs onStartCommand with flags 0 and start id 1. The download runs off the
        // main thread, so the test waits until the install activity is started.
        Robolectric.buildService(DownloadAppService.class, start).create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android 7+ throws FileUriExposedException when an app targeting it starts an intent with a file:// uri
        assertEquals("content", install.getData().getScheme());
        // The read grant is what lets the installer open the content uri.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the uri resolves to the downloaded file with
        // its exact contents.
        assertEquals("APK-BYTES", read(install.getData()));
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then decodes the collected bytes as
     * UTF-8.
     */
    private String read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
